/*
 * Contract for the applied-jobs list screen: pull-to-refresh mode, start and end of a refresh, the
 * list adapter, and the empty page.
 */
package com.torvolio.ui.presenter.presview;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvolio.ui.adapter.AdapterAppliedjobs;

/**
 * 已申请职位列表的视图接口
 */
public interface IAppliedPresentView {

	void setMode(PullToRefreshBase.Mode mode);

	void setAdapter(AdapterAppliedjobs adapter);

	void startRefresh();

	void refreshCompete();

	/** 没有已申请的职位时显示空页面 */
	void isEmpty();
}
