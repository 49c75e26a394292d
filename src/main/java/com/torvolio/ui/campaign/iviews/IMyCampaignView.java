/*
 * Callbacks for the my-campaigns screen: refresh start and end, pull mode, a per-tab adapter, and
 * the error, first-load and empty states.
 */
package com.torvolio.ui.campaign.iviews;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 我的活动（报名的 / 发布的）页面，由 MyCampaignPresent 驱动。
 */
public interface IMyCampaignView {

	public void startRef(int index);

	public void refComplete();

	public void setMode(PullToRefreshBase.Mode mode);

	public void setAdapter(BaseAdapter adapter, int tab);

	public void showError();

	public void showFirstLoadData();

	public void showNoData();
}
