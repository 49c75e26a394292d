/*
 * Activity that acts as the view for HRListPresenter. It inflates a pull-to-refresh list, then
 * hands itself and the launching intent to the presenter. After that it carries out the
 * presenter's calls to set the adapter, change pull mode and start or finish refreshing. A later
 * intent delivered to the running activity goes to the same presenter.
 */
package com.torvolio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.presenter.common.HRListPresenter;
import com.torvolio.ui.presenter.presview.IHRListView;
import com.torvolio.utils.ViewFindUtils;
import com.umeng.analytics.MobclickAgent;

public class HRsActivity extends Activity implements IHRListView,View.OnClickListener {
	
	private Context context;
	private HRListPresenter presenter;
	
	private View backView;
	private PullToRefreshListView lv_hrlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrlist);
		
		context = this;
		
		inflateInit();
		addListeners();
		
		if(presenter == null){
			presenter = new HRListPresenter();
		}
		presenter.setIView(context, this);
		
		presenter.dataFromIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Relies on the presenter created in onCreate.
		presenter.dataFromIntent(intent);
	}

	private void inflateInit() {
		backView = ViewFindUtils.findViewById(R.id.tv_back, context);
		lv_hrlist = (PullToRefreshListView) ViewFindUtils.findViewById(R.id.lv_hrlist, context);
		// Pull gestures stay off until the presenter calls setMode.
		lv_hrlist.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private void addListeners() {
		backView.setOnClickListener(this);
		lv_hrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 never reaches the presenter; the others shift down by one, so a tap
				// at position 3 asks for index 2, while position 0 becomes -1 and is ignored.
				position = position-1;
				if(position>=0){
					presenter.onItemClick(position);
				}
			}
		});
	}
	
	@Override
	public void startRefresh() {
		// Each list change here is posted to run 150 ms later on the list's queue rather than at
		// once.
		lv_hrlist.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_hrlist.setRefreshing();
			}
		}, 150);
	}

	@Override
	public void setMode(final PullToRefreshBase.Mode mode) {
		// Compares against the mode at call time, so asking for the current mode posts nothing.
		if(lv_hrlist.getMode() != mode){
			lv_hrlist.postDelayed(new Runnable(){
				@Override
				public void run() {
					lv_hrlist.setMode(mode);
				}
			}, 150);
		}
	}
	
	@Override
	public void completeRefresh() {
		lv_hrlist.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_hrlist.onRefreshComplete();
			}
		}, 150);
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		lv_hrlist.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back view is handled, and it behaves like the system back button.
		switch (v.getId()) {
			case R.id.tv_back:
				onBackPressed();
				break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getResources().getString(R.string.name_hrs_activity));
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.name_hrs_activity));
		MobclickAgent.onPause(this);
	}
}
