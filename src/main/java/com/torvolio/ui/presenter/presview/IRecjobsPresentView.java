/*
 * Recommended-jobs contract: refresh start, end and pull mode, the jobs adapter, banner data and
 * the shown count, plus states for no jobs, no job-fair data, shown data, two empty views and an
 * experiences entry.
 */
package com.torvolio.ui.presenter.presview;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvolio.bean.recommendbean.RocommendBanner;

import java.util.ArrayList;

/**
 * 推荐职位列表的视图接口
 */
public interface IRecjobsPresentView {

	void startRefresh();

	void refreshCompete();

	void setJobsAdater(BaseAdapter adapter);

	void setEmptyview_Noexpec();

	void setEmptyview_Widthexpec();

	void showExperiencesEntry();

	void setRefreshMode(PullToRefreshBase.Mode mode);

	void setShowRecNum(int num);

	void noJobsData();

	void noJobsFairData();

	void showListData();

	void setBannerData(ArrayList<RocommendBanner> list);
}
