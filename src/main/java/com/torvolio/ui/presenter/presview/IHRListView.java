/*
 * Pull-to-refresh list contract: start and complete a refresh, set the pull mode, and set the list
 * adapter.
 */
package com.torvolio.ui.presenter.presview;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * HR 列表页的视图接口
 */
public interface IHRListView {

	void startRefresh();

	void setMode(PullToRefreshBase.Mode mode);

	void completeRefresh();

	void setAdapter(BaseAdapter adapter);
}
