/*
 * Screen contract for the city-filtered campaign list; the presenter supplies both adapters and
 * reports load results through showList.
 */
package com.torvolio.ui.campaign.iviews;

import android.widget.BaseAdapter;

/**
 * 按城市浏览活动，由 CampaignListPresenter 驱动。
 */
public interface ICampaignListView {

	public void setAdapter(BaseAdapter adapter);

	public void setCityAdapter(BaseAdapter adapter);

	public void setCityName(String city);

	/**
	 * 每次请求结束时调用：count 为已加载条数，hasMore 表示还有下一页。
	 */
	public void showList(int count, boolean hasMore);
}
