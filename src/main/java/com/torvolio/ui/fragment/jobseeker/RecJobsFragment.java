/*
 * Builds the recommended-jobs screen as the passive view of an MVP pair. It creates a
 * RecjobsPresenter in onViewCreated and forwards pull-to-refresh, list item, banner and
 * empty-state clicks to it. The presenter calls back through the IRecjobsPresentView methods to
 * choose which of the job list, the two empty views and the experiences entry is visible. The
 * static ISREFRESHING flag marks that a refresh was started, so refreshCompete closes the pull
 * header only in that case. Once the list has laid out with more than one entry, its screen
 * position is handed to the OnShowPopw listener so the host can place a guide popup.
 */
package com.torvolio.ui.fragment.jobseeker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.recommendbean.RocommendBanner;
import com.torvolio.constants.Global;
import com.torvolio.ui.presenter.jobseeker.RecjobsPresenter;
import com.torvolio.ui.presenter.presview.IRecjobsPresentView;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XLog;
import com.torvolio.widgets.view.SlideShowView;
import com.torvolio.widgets.view.swipelistview.SwipePositionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 推荐职位界面
 */

public class RecJobsFragment extends Fragment implements
        IRecjobsPresentView, View.OnClickListener {

    private PullToRefreshScrollView recomment_content;
    private SwipePositionListView lvJobs;
    private View changeExpe;
    private View editExpe;
    private RecjobsPresenter presenter;
    private Context context;
    private View mView;
    private TextView tv_rec_num;
    private boolean isShowNotic = false;
    private View emptyNoexpections;
    private View emptyChangexpections;
    private TextView experiencesI;
    /**
     * x and y hold the list's on-screen position, captured in the layout listeners and passed to
     * showGuidPop.
     */
    private int x;
    private int y;
    private SlideShowView slide_view;
    private static final String Tag = RecJobsFragment.class.getSimpleName();
    public static boolean rec_job_need_ref = false;
    /**
     * Static, so the flag is shared by every instance. It is set true just before requestFromTop
     * or requestFromBottom and cleared in refreshCompete.
     */
    public static boolean ISREFRESHING = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        mView = inflater.inflate(R.layout.fragment_recommendjob, null);
        emptyNoexpections = ViewFindUtils.findViewById(
                R.id.empty_view_noexpections, mView);
        emptyChangexpections = ViewFindUtils.findViewById(
                R.id.empty_view_changeexpections, mView);
        tv_rec_num = (TextView) ViewFindUtils.findViewById(R.id.tv_rec_num,
                mView);
        experiencesI = (TextView) ViewFindUtils.findViewById(
                R.id.experiences_interfae, mView);
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                "完善个人信息让HR更了解你！ 马上就去>>");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#00ade7"));
        // The span covers the last 6 characters, which are exactly "马上就去>>", so only the
        // call-to-action is tinted.
        ssb.setSpan(colorSpan, ssb.length() - 6, ssb.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        experiencesI.setText(ssb);
        slide_view = (SlideShowView) mView.findViewById(R.id.slide_view);
        ViewGroup.LayoutParams params = slide_view.getLayoutParams();
        // Banner height is half the screen width, giving a 2:1 box; a 1080 px wide screen gets a
        // 540 px tall banner.
        params.height = (AppInfoUtil.getScreenWidth() / 2);
        slide_view.setLayoutParams(params);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here rather than in onCreateView, after mView and the empty
        // views already exist. The list and scroll view are looked up before getData, so callbacks
        // from the presenter can use them.
        presenter = new RecjobsPresenter(context);
        presenter.setPresentView(this);
        lvJobs = (SwipePositionListView) mView.findViewById(R.id.lv_jobs);
        recomment_content = (PullToRefreshScrollView) mView
                .findViewById(R.id.recomment_content);
        // BOTH allows pull-down and pull-up. noJobsData later narrows this to pull-down only, and
        // setRefreshMode can change it again.
        recomment_content.setMode(PullToRefreshBase.Mode.BOTH);// 上下拉刷新模式
        changeExpe = emptyChangexpections.findViewById(R.id.empty_tv_change);
        editExpe = emptyNoexpections.findViewById(R.id.empty_tv_edit);
        presenter.getData();
        // 上拉/下拉刷新
        recomment_content
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 下拉
                        MobclickAgent
                                .onEvent(
                                        context,
                                        "pipa_seeker_recommend_refresh_from_top");
                        // The flag is raised before the request so that refreshCompete knows to
                        // close the pull header.
                        ISREFRESHING = true;
                        presenter.requestFromTop();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 上拉
                        MobclickAgent
                                .onEvent(
                                        context,
                                        "pipa_seeker_recommend_refresh_from_bottom");
                        ISREFRESHING = true;
                        presenter.requestFromBottom();
                    }
                });

        lvJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only non-negative positions are forwarded to the presenter.
                if (position >= 0) {
                    presenter.onItemclick(position);
                }

            }
        });

        editExpe.setOnClickListener(this);
        // 修改职位期望
        changeExpe.setOnClickListener(this);
        experiencesI.setOnClickListener(this);
        // Called only after every listener above is attached, so clicks and refreshes caused by
        // loading are handled.
        presenter.didFinishLoading();
        slide_view.setListener(new SlideShowView.OnPageClickListner() {
            @Override
            public void onPageClick(int position) {
                presenter.onBannerClick(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches the three click targets registered in onViewCreated; any other id is ignored.
        switch (v.getId()) {
        case R.id.empty_tv_change:
            presenter.jumpToExpections();
            break;
        case R.id.empty_tv_edit:
            presenter.jumpToBasic();
            break;
        case R.id.experiences_interfae:
            presenter.jumpToExperiences();
            break;
        default:
            break;
        }
    }

    // fragment显示和隐藏的回调函数
    @Override
    public void onHiddenChanged(boolean hidden) {
        XLog.d("jinqitest", "onHiddenChanged " + this.isVisible() + " hidden "
                + hidden);

    }

    /**
     * Switches to the list state, then starts a refresh after 150 ms. When pulling is disabled,
     * the pull header is not used and the presenter is asked for data directly. Otherwise the
     * widget is put into its refreshing state.
     */
    @Override
    public void startRefresh() {
        // 开始刷新
        emptyChangexpections.setVisibility(View.GONE);
        emptyNoexpections.setVisibility(View.GONE);
        recomment_content.setVisibility(View.VISIBLE);
        lvJobs.setVisibility(View.VISIBLE);
        this.recomment_content.postDelayed(new Runnable() {
            public void run() {
                XLog.d("RecjobsPresenter", "setRefresh");
                if (recomment_content.getMode() == PullToRefreshBase.Mode.DISABLED) {
                    ISREFRESHING = true;
                    presenter.requestFromTop();
                } else {
                    recomment_content.setRefreshing(true);
                }
            }
        }, 150);
    }

    @Override
    public void refreshCompete() {
        // 刷新完成
        if (ISREFRESHING) {
            recomment_content.onRefreshComplete();
            ISREFRESHING = false;
        }
        // The listener records the list's position on every layout. Once the list holds more than
        // one entry, it unregisters itself and notifies mOnShowPopw a single time.
        lvJobs.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        int[] location = new int[2];
                        lvJobs.getLocationOnScreen(location);
                        x = location[0];
                        y = location[1];
                        if (lvJobs.getCount() > 1) {
                            lvJobs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (mOnShowPopw != null) {
                                mOnShowPopw.showGuidPop(x, y);
                            }
                        }
                    }
                });
    }

    @Override
    public void setJobsAdater(BaseAdapter adapter) {
        emptyChangexpections.setVisibility(View.GONE);
        emptyNoexpections.setVisibility(View.GONE);
        experiencesI.setVisibility(View.GONE);
        recomment_content.setVisibility(View.VISIBLE);
        lvJobs.setVisibility(View.VISIBLE);
        lvJobs.setAdapter(adapter);
    }

    @Override
    public void setEmptyview_Noexpec() {
        // 填写期望
        emptyNoexpections.setVisibility(View.VISIBLE);
        emptyChangexpections.setVisibility(View.GONE);
        experiencesI.setVisibility(View.GONE);
        recomment_content.setVisibility(View.GONE);
    }

    @Override
    public void setEmptyview_Widthexpec() {
        emptyChangexpections.setVisibility(View.VISIBLE);
        emptyNoexpections.setVisibility(View.GONE);
        experiencesI.setVisibility(View.GONE);
        recomment_content.setVisibility(View.GONE);
    }

    @Override
    public void showExperiencesEntry() {
        experiencesI.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.d("jinqitest", "onResume " + this.isVisible());
        recomment_content.setFocusableInTouchMode(true);
        // Reloads only when PipaApp.RecChange is set and the current tab id is one of the two
        // recommendation ids. The flag is cleared first, so each change triggers a single reload.
        if (PipaApp.RecChange
                && (Global.RADIO_ID == R.id.rb_fir || Global.RADIO_ID == R.id.rec_jobs)) {
            PipaApp.RecChange = false;
            emptyNoexpections.setVisibility(View.GONE);
            emptyChangexpections.setVisibility(View.GONE);
            experiencesI.setVisibility(View.GONE);
            recomment_content.setVisibility(View.VISIBLE);
            lvJobs.setVisibility(View.VISIBLE);
            presenter.didFinishLoading();
        }

        MobclickAgent.onPageStart(getResources().getString(
                R.string.name_recJobs_fragment)); // 统计页面
        // Same one-shot guide-position listener as in refreshCompete, so the guide can appear
        // after a resume without a refresh.
        lvJobs.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        int[] location = new int[2];
                        lvJobs.getLocationOnScreen(location);
                        x = location[0];
                        y = location[1];
                        if (lvJobs.getCount() > 1) {
                            lvJobs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (mOnShowPopw != null) {
                                mOnShowPopw.showGuidPop(x, y);
                            }
                        }
                    }
                });
    }

    @Override
    public void setRefreshMode(final PullToRefreshBase.Mode mode) {
        // 若当前模式与想设置的模式不同
        if (recomment_content.getMode() != mode) {
            this.recomment_content.postDelayed(new Runnable() {
                public void run() {
                    recomment_content.setMode(mode);
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(
                R.string.name_recJobs_fragment));
    }

    public void showNotic() {
    }

    public void hideNotic() {

    }

    // =====================================通知activity显示引导
    public interface OnShowPopw {

        void showGuidPop(int x, int y);

    }

    private OnShowPopw mOnShowPopw;

    public void setOnShowPopw(OnShowPopw onShowPopw) {
        // Only the first listener is kept; later calls are ignored.
        if (mOnShowPopw == null)
            mOnShowPopw = onShowPopw;
    }

    @Override
    public void setShowRecNum(int num) {
        tv_rec_num.setText("为你推荐了" + num + "个职位");
        if (num > 0) {
            tv_rec_num.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    tv_rec_num.setVisibility(View.GONE);
                }
            }, 1800);
        } else {
            tv_rec_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void noJobsData() {
        lvJobs.setVisibility(View.GONE);
        // With no jobs there is nothing more to load from the bottom, so only pull-down stays
        // enabled.
        recomment_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 改变为仅允许下拉
    }

    @Override
    public void noJobsFairData() {
        lvJobs.setVisibility(View.VISIBLE);
    }

    @Override
    public void showListData() {
        lvJobs.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBannerData(ArrayList<RocommendBanner> list) {
        // A null or empty banner list hides the slide view instead of showing an empty carousel.
        if ((list == null) || (list.size() == 0)) {
            this.slide_view.setVisibility(View.GONE);
            return;
        }
        this.slide_view.setImageRes(list);
        this.slide_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's automatic paging when the fragment is destroyed.
        slide_view.stopPlay();
    }
}
