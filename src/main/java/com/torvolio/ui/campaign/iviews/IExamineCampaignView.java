/*
 * View contract for a pull-to-refresh campaign review list. It takes a title, a list adapter with
 * a scroll position, a waiting count and a refresh mode, and switches among the error, empty and
 * list states.
 */
package com.torvolio.ui.campaign.iviews;

import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface IExamineCampaignView {

	public void setTitle(String title);

	public void setTitleDrawableRight(Drawable drawable);
	
	public void setAdapter(BaseAdapter adapter,int position);
	
	public void refComplete();
	
	public void setWaitNum(int num);
	
	public void setMode(PullToRefreshBase.Mode mode);
	
	public void showError();
	
	public void showNoData();
	
	public void startRef();
	
	public void setSelection(int position);
	
}
