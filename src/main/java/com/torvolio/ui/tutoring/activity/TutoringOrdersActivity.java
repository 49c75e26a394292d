/*
 * Lists the user's tutoring orders inside a pull-to-refresh scroll view. TutoringOrdersPresenter
 * loads the data and drives the screen through this view interface, switching between the loading,
 * content, empty and error states, supplying the adapter and changing the refresh mode. onCreate
 * shows the loading state and requests the first page. A pull down then requests from the top, a
 * pull up requests from the bottom, and tapping a list item passes its position to the presenter.
 */
package com.torvolio.ui.tutoring.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.tutoring.presenter.TutoringOrdersPresenter;
import com.torvolio.ui.tutoring.views.ITutoringOrdersView;
import com.torvolio.widgets.view.MyListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 辅导订单列表页面
 */
public class TutoringOrdersActivity extends Activity implements ITutoringOrdersView, View.OnClickListener {

    private TutoringOrdersPresenter mPresenter;
    private View tv_back;
    private PullToRefreshScrollView tutoring_content;
    private MyListView lv_tutoring_orders;
    private LinearLayout ll_tutoring_content_empty;
    private TextView bt_employment_guidance;
    private View view_loading, tv_reload;
    private View view_loading_failure;
    /**
     * Set to true by the first pull gesture and not cleared here. The initial load alone never
     * reaches onRefreshComplete, but after any pull every later setRefreshComplete call does.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tutoring_orders);
        PipaApp.registerActivity(this);
        mPresenter = new TutoringOrdersPresenter(this, this);
        initView();
        initAction();
        getData();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tutoring_content = (PullToRefreshScrollView) findViewById(R.id.tutoring_content);
        // Starts with pull-down only; the presenter can change this through setRefeshMode, for
        // example to allow pulling up.
        tutoring_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_tutoring_orders = (MyListView) findViewById(R.id.lv_tutoring_orders);
        ll_tutoring_content_empty = (LinearLayout) findViewById(R.id.ll_tutoring_content_empty);
        bt_employment_guidance = (TextView) findViewById(R.id.bt_employment_guidance);
        view_loading_failure = findViewById(R.id.view_loading_failure);
        tv_reload = findViewById(R.id.tv_reload);
        view_loading = findViewById(R.id.view_loading);
    }

    private void initAction() {
        tv_back.setOnClickListener(this);
        bt_employment_guidance.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        tutoring_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.requestFromTop();
                mIsRefreshing = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.requestFromBottom();
                mIsRefreshing = true;
            }
        });
        lv_tutoring_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position goes to the presenter, which picks the order and opens its
                // detail page.
                mPresenter.toTutorDetailsPage(i);
            }
        });
    }

    private void getData() {
        // Hides the content and shows the loading view before the first request; loadFinish
        // reverses both.
        preLoad();
        mPresenter.requestFromTop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_reload:
                // Retry from the failure view is handed to the presenter, which decides what to
                // request again.
                mPresenter.reload();
                break;
            case R.id.bt_employment_guidance:
                mPresenter.jumpToTutorsList();
                break;

        }
    }

    @Override
    public void preLoad() {
        view_loading.setVisibility(View.VISIBLE);
        tutoring_content.setVisibility(View.GONE);
    }

    @Override
    public void loadFinish() {
        view_loading.setVisibility(View.GONE);
        tutoring_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshComplete() {
        if (mIsRefreshing) {
            tutoring_content.onRefreshComplete();
        }
    }

    @Override
    public void setErrorPageVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE from the presenter.
        view_loading_failure.setVisibility(visibility);
    }

    @Override
    public void setContentEmpty() {
        // Hides only the scroll content; the loading and error views keep whatever visibility they
        // already have.
        tutoring_content.setVisibility(View.GONE);
        ll_tutoring_content_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        lv_tutoring_orders.setAdapter(adapter);
    }

    @Override
    public void setRefeshMode(PullToRefreshBase.Mode mode) {
        tutoring_content.setMode(mode);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page view under the same name that onPause uses to end it.
        MobclickAgent.onPageStart(getResources().getString(R.string.name_tutoring_list_page));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.name_tutoring_list_page));
        MobclickAgent.onPause(this);
    }
}
