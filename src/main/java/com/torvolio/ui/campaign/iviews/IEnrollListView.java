package com.torvolio.ui.campaign.iviews;

import android.widget.BaseAdapter;

/**
 * 活动报名名单，由 EnrollListPresenter 驱动。
 */
public interface IEnrollListView {

	public void setAdapter(BaseAdapter adapter);

	/**
	 * 每次请求结束时调用：count 为已加载条数，hasMore 表示还有下一页。
	 */
	public void showList(int count, boolean hasMore);
}
