/*
 * Shows a pull-to-refresh screen with a header image and a list of tutors, acting as the view half
 * of a presenter pair. onCreate builds TutorsListPresenter with a recommend id from the intent,
 * binds the views, attaches the listeners and starts the first load. The presenter then drives the
 * screen back through the ITutorsListView callbacks: it switches between the loading view and the
 * content, shows the error page, installs the list adapter, hides the list when there are no
 * tutors and changes the pull mode. Clicks and pull gestures are passed straight to the presenter.
 */
package com.torvolio.ui.tutoring.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.presenter.jobseeker.RecjobsPresenter;
import com.torvolio.ui.tutoring.presenter.TutorsListPresenter;
import com.torvolio.ui.tutoring.views.ITutorsListView;
import com.torvolio.widgets.view.MyListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 导师列表
 *
 */
public class TutorsListActivity extends Activity implements View.OnClickListener, ITutorsListView {

    private TutorsListPresenter mPresenter;

    private View tv_back;

    private PullToRefreshScrollView tutoring_content;

    private ImageView iv_introduce_photo;

    private MyListView lv_tutoring_list;

    private View view_loading_failure;
    private View tv_reload;
    private View view_loading;

    private boolean mIsRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to stay ahead
        // of the layout call or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tutors_list);

        // 创建 Presenter
        mPresenter = new TutorsListPresenter(this, this, getIntent().getStringExtra(RecjobsPresenter.RECOMMEND_ID));

        // 页面管理
        PipaApp.registerActivity(this);

        // 页面初始化
        initView();

        // 设置监听
        initAction();

        // 获取数据并显示
        getData();
    }

    /**
     * 页面初始化
     */
    private void initView() {

        tv_back = (View) findViewById(R.id.tv_back);

        tutoring_content = (PullToRefreshScrollView) findViewById(R.id.tutoring_content);
        // Starts with pull-down only; the presenter can widen this through setRefeshMode, and
        // onPullUpToRefresh fires only in a mode that allows pulling from the end.
        tutoring_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        iv_introduce_photo = (ImageView) findViewById(R.id.iv_introduce_photo);

        lv_tutoring_list = (MyListView) findViewById(R.id.lv_tutoring_list);

        view_loading_failure = findViewById(R.id.view_loading_failure);
        tv_reload = (View) findViewById(R.id.tv_reload);

        view_loading = findViewById(R.id.view_loading);

    }

    /**
     * 设置监听
     */
    private void initAction() {

        tv_back.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        iv_introduce_photo.setOnClickListener(this);

        tutoring_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.requestFromTop();
                // The flag is set after the request and never cleared, so it only tells loads
                // begun before any pull gesture apart from loads begun after one.
                mIsRefreshing = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.requestFromBottom();
                mIsRefreshing = true;
            }
        });

        lv_tutoring_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is handed to the presenter, which picks the tutor at that position
                // and opens its details.
                mPresenter.toTutorDetailsPage(position);
            }
        });

    }

    /**
     * 获取数据并显示
     */
    public void getData() {

        // Hides the content behind the loading view before the first request; loadFinish reverses
        // this.
        preLoad();

        mPresenter.requestFromTop();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 返回
            case R.id.tv_back:
                onBackPressed();
                break;
            // 重新加载
            case R.id.tv_reload:
                mPresenter.reload();
                break;
            // 点击查看说明
            case R.id.iv_introduce_photo:
                mPresenter.jumpToInstructions();
                break;

            default:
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
        // Skips onRefreshComplete for the initial load started by getData, because no pull gesture
        // opened a refresh header then.
        if (mIsRefreshing) {
            tutoring_content.onRefreshComplete();
        }
    }

    @Override
    public void setErrorPageVisibility(int visibility) {
        // Expects a View visibility constant such as VISIBLE or GONE from the presenter.
        view_loading_failure.setVisibility(visibility);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // Shows the list again in case noTutorsData hid it after an earlier empty result.
        lv_tutoring_list.setVisibility(View.VISIBLE);
        lv_tutoring_list.setAdapter(adapter);
    }

    @Override
    public void setRefeshMode(PullToRefreshBase.Mode mode) {
        tutoring_content.setMode(mode);
    }

    @Override
    public void noTutorsData() {
        lv_tutoring_list.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tutoring_content.setFocusableInTouchMode(true);
        // Page start and end are paired across onResume and onPause under the same string resource
        // name so the analytics library can time visits to this screen.
        MobclickAgent.onPageStart(getResources().getString(R.string.name_tutors_list_page));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.name_tutors_list_page));
        MobclickAgent.onPause(this);
    }
}
