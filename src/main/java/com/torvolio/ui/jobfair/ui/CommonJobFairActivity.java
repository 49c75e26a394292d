/*
 * Lists public job fairs in a pull-to-refresh list whose data and adapter come from
 * CommonJobFairPresent. The presenter gets this activity as both context and view, plus the
 * recommend id extra. It loads on create, reloads from the top on pull and receives taps as
 * positions among the fairs. It calls back to start the refresh spinner, set the adapter and end
 * the refresh, the same way on success or failure.
 */
package com.torvolio.ui.jobfair.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.jobfair.iviews.ICommonJobFairView;
import com.torvolio.ui.jobfair.presenter.CommonJobFairPresent;
import com.torvolio.ui.presenter.common.DataAdapter;
import com.torvolio.ui.presenter.jobseeker.RecjobsPresenter;

/**
 * 公共招聘会列表: pull down reloads the list, a row opens the fair's detail.
 */
public class CommonJobFairActivity extends Activity implements ICommonJobFairView {

    private CommonJobFairPresent presenter;
    private PullToRefreshListView lv_jobfairs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobfair_common);
        PipaApp.registerActivity(this);
        presenter = new CommonJobFairPresent(this, this, getIntent().getStringExtra(RecjobsPresenter.RECOMMEND_ID));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_jobfairs = (PullToRefreshListView) findViewById(R.id.lv_jobfairs);
        // Only pulling down from the start is enabled; there is no pull-up at the end.
        lv_jobfairs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_jobfairs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.requestFromTop();
            }
        });
        lv_jobfairs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header rows come before the fairs.
                position -= lv_jobfairs.getRefreshableView().getHeaderViewsCount();
                // For example, with one header a tap on list position 1 becomes fair 0, and a tap
                // on the header becomes -1 and is ignored.
                if (position >= 0) {
                    presenter.setOnItemPrese(position);
                }
            }
        });
        presenter.loadData();
    }

    @Override
    public void startRefresh() {
        // Posted with a 150 ms delay on the list's message queue, so setRefreshing runs after the
        // current work, such as onCreate, has returned.
        lv_jobfairs.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_jobfairs.setRefreshing();
            }
        }, 150);
    }

    @Override
    public void setAdapter(DataAdapter adapter) {
        lv_jobfairs.setAdapter(adapter);
    }

    @Override
    public void onFaile() {
        // A failure only stops the spinner; no message is shown here.
        lv_jobfairs.onRefreshComplete();
    }

    @Override
    public void refreshCompete() {
        lv_jobfairs.onRefreshComplete();
    }
}
