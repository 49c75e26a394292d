/*
 * Shows the user's campaigns in a two-tab list, tab 0 and tab 1, inside a pull-to-refresh scroll
 * view, and switches between loading, list, empty and error panels. onCreate picks the tab from
 * the intent, asks the presenter for that tab's first page and starts background loads for the
 * other tabs. The presenter answers through setAdapter, which applies only results for the tab now
 * showing. The static TabIndex tracks the selected tab and is reset to 0 in onDestroy. A RESULT_OK
 * from a started activity switches to tab 1 and reloads it.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.IMyCampaignView;
import com.torvolio.ui.campaign.presenter.MyCampaignPresent;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.profilecenter.widgets.common.SimpleTabsView;
import com.torvolio.ui.profilecenter.widgets.common.SimpleTabsView.OnTabClickedListener;
import com.torvolio.widgets.view.MyListView;

public class MyCampaignActivity extends Activity implements IMyCampaignView,
		OnClickListener {
	@InjectByName
	TextView tab_send,tab_myattend,tv_back, tv_reload,tv_send_nodata,tv_attend_nodata;
	@InjectByName
	RelativeLayout iv_edit;
	@InjectByName
	PullToRefreshScrollView refresh_content;
	@InjectByName
	MyListView lv_list;
	@InjectByName
	FrameLayout fl_content;
	@InjectByName
	LinearLayout ll_load, ll_reload;
	@InjectByName
	View view_cover, ll_nodata, view_send;
	@InjectByName
	SimpleTabsView tabs_view;

	private MyCampaignPresent present;
	/**
	 * Tab from the intent, or 0 when the extra is missing.
	 */
	private int defaultTab = 0;
	public static int TabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_compaign);
		PipaApp.registerActivity(this);
		Injection.init(this);
		if (getIntent().getExtras() != null) {
			defaultTab = getIntent().getExtras().getInt(
					CampaignControllCenter.tab_index, 0);

		}
		// The presenter must exist before startRef and the background-load loop below call it.
		if (present == null) {
			present = new MyCampaignPresent(this, this);
		}
		initAction();
		
			
		tabs_view.setCurrentTabIndex(defaultTab);
		TabIndex = defaultTab;
		// getCurrenTabIndex returns the index that was just set to defaultTab.
		startRef(tabs_view.getCurrenTabIndex());
		// Background-loads every tab except the one in TabIndex.
		for (int i = 0; i < tabs_view.getTabsCount(); i++) {
			if (i != TabIndex)
				present.loadFromNetBack(present.getUrl(i, true), i);
		}
	}

	private void initAction() {
		view_cover.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_reload.setOnClickListener(this);
		view_send.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		tabs_view.setOnTabClickedListener(new OnTabClickedListener() {

			@Override
			public void onTabClicked(View view, int index) {
				// A tap on the current tab only flashes the cover. Otherwise TabIndex is updated
				// before changeMode and loadData so both use the new tab. The selected tab's text
				// becomes #333333 and the other tab's #999999. Indices other than 0 and 1 update
				// the state but load nothing.
				showCover(true);
				if (index == TabIndex)
					showCover(false);
				else {
					TabIndex = index;
					changeMode(index);
					switch (index) {
					
					case 0:
						
						view_send.setVisibility(View.GONE);
						tab_myattend.setTextColor(Color.parseColor("#333333"));
						tab_send.setTextColor(Color.parseColor("#999999"));
						present.loadData(TabIndex);
						break;

					case 1:
						view_send.setVisibility(View.GONE);
						tab_myattend.setTextColor(Color.parseColor("#999999"));
						tab_send.setTextColor(Color.parseColor("#333333"));
						present.loadData(TabIndex);
						break;
					default:
						break;
					}
				}
			}
		});
		// Starts with top pulling only, and changeMode widens it once a tab's adapter arrives.
		setMode(Mode.PULL_FROM_START);
		refresh_content
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// The top pull passes true and the bottom pull passes false, both for the
						// current TabIndex.
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
							present.requestFromTop(TabIndex,true);
							showCover(true);
						} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							present.requestFromBottom(TabIndex,false);
							showCover(true);
						}

					}
				});

		lv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list position is passed to the presenter as is.
				present.onItemPress(i);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (present==null) {
			present = new MyCampaignPresent(this, this);
		}
	}

	@Override
	public void startRef(int index) {
		showCover(true);
		present.requestFromTop(index,true);
	}

	@Override
	public void refComplete() {
		// 150 ms before ending the refresh, plus showCover's own 200 ms before the cover hides.
		refresh_content.postDelayed(new Runnable() {

			@Override
			public void run() {
				refresh_content.onRefreshComplete();
				showCover(false);
			}
		}, 150);

	}

	@Override
	public void setMode(Mode mode){
		// A matching mode is skipped. A change is posted through a Handler so it runs after the
		// current callback.
		if(mode!=refresh_content.getMode()){
			final Mode mode2 = mode;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					refresh_content.setMode(mode2);
				}
			}, 0);
			
		}
	}

	@Override
	public void setAdapter(BaseAdapter adapter, int tab) {

		// Results for a tab that is not showing are dropped. For example, while tab 0 shows, the
		// background load for tab 1 sets nothing. That tab's data is set later, when selecting it
		// calls loadData.
		if (tabs_view.getCurrenTabIndex() == tab) {
			if (adapter.getCount() <= 0)
				showNoData();
			else
				showListView();
			lv_list.setAdapter(adapter);
			 changeMode(tab);
			showCover(false);
		}

	}

	@Override
	public void showError() {
		// Hides the whole content frame and both empty texts, and shows the reload panel.
		fl_content.setVisibility(View.GONE);
		refresh_content.setVisibility(View.GONE);
		ll_load.setVisibility(View.GONE);
		ll_nodata.setVisibility(View.VISIBLE);
		ll_reload.setVisibility(View.VISIBLE);
		tv_attend_nodata.setVisibility(View.GONE);
		tv_send_nodata.setVisibility(View.GONE);
		showCover(false);

	}

	public void showListView() {
		fl_content.setVisibility(View.VISIBLE);
		refresh_content.setVisibility(View.VISIBLE);
		ll_load.setVisibility(View.GONE);
		ll_nodata.setVisibility(View.GONE);
		tv_attend_nodata.setVisibility(View.GONE);
		tv_send_nodata.setVisibility(View.GONE);
		ll_reload.setVisibility(View.GONE);
		showCover(false);

	}

	
	/**
	 * Empty state hides the content frame and forces top-only pulling. TabIndex 0 shows the attend
	 * text, and any other value shows the send text.
	 */
	public void showNoData() {
		setMode(Mode.PULL_FROM_START);
		fl_content.setVisibility(View.GONE);
		refresh_content.setVisibility(View.GONE);
		ll_load.setVisibility(View.GONE);
		ll_nodata.setVisibility(View.VISIBLE);
		ll_reload.setVisibility(View.GONE);
		if(TabIndex==0){
			tv_attend_nodata.setVisibility(View.VISIBLE);
			tv_send_nodata.setVisibility(View.GONE);
		}else{
			tv_attend_nodata.setVisibility(View.GONE);
			tv_send_nodata.setVisibility(View.VISIBLE);
		}
		showCover(false);

	}

	@Override
	public void showFirstLoadData() {
		fl_content.setVisibility(View.VISIBLE);
		refresh_content.setVisibility(View.GONE);
		ll_load.setVisibility(View.VISIBLE);
		ll_nodata.setVisibility(View.GONE);
		ll_reload.setVisibility(View.GONE);
		tv_attend_nodata.setVisibility(View.GONE);
		tv_send_nodata.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		// Reload uses the tabs view's index rather than TabIndex.
		case R.id.tv_reload:
			showCover(true);
			showFirstLoadData();
			startRef(tabs_view.getCurrenTabIndex());
			break;

		// The edit button and view_send both call jumpSend. The cover shows and then hides 200 ms
		// later, regardless of what jumpSend does.
		case R.id.iv_edit:
		case R.id.view_send:
			showCover(true);
			present.jumpSend();
			showCover(false);
			break;

		default:
			break;
		}
	}

	/**
	 * A show is immediate and a hide is delayed 200 ms. A pending hide runs even if a show comes
	 * in between.
	 */
	private void showCover(boolean value) {
		if (value)
			view_cover.setVisibility(View.VISIBLE);
		else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					view_cover.setVisibility(View.GONE);
				}
			}, 200);

		}
	}
	
	/**
	 * Pull-from-end is enabled only while present.getSizePage(index) is true.
	 */
	private void changeMode(int index){
		if(present.getSizePage(index)){
			setMode(Mode.BOTH);
		}else
			setMode(Mode.PULL_FROM_START);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any request code selects tab 1 and requests its first page. Any other
		// result is ignored.
		if(resultCode==Activity.RESULT_OK){
			tabs_view.setCurrentTabIndex(1);
			TabIndex = 1;
			startRef(1);			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared tab so the next instance starts at tab 0 unless the intent sets one.
		TabIndex = 0;
	}

	
}
