/*
 * Shows one campaign's sign-up list, filtered by the status passed in, with pull-down to reload
 * and pull-up to load more. The presenter is local to onCreate and stays reachable through the
 * refresh listener that captures it; the first page is requested at the end of onCreate.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.IEnrollListView;
import com.torvolio.ui.campaign.presenter.EnrollListPresenter;

/**
 * 活动报名名单。extras：party_id、signup_status。
 */
public class EnrollListActivity extends Activity implements IEnrollListView {

	private PullToRefreshListView lv_enroll;
	private View tv_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_list);
		PipaApp.registerActivity(this);
		lv_enroll = (PullToRefreshListView) findViewById(R.id.lv_enroll);
		tv_nodata = findViewById(R.id.tv_nodata);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final EnrollListPresenter presenter = new EnrollListPresenter(this, this,
				getIntent().getStringExtra(CampaignControllCenter.partyIdKey),
				getIntent().getStringExtra(CampaignControllCenter.signUpStatusKey));
		// Pull-up stays off until showList learns that more rows exist.
		lv_enroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_enroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-from-end arrives here as any other mode, so it appends rather than resets.
				presenter.requestList(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START);
			}
		});
		presenter.requestList(true);
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		lv_enroll.setAdapter(adapter);
	}

	@Override
	public void showList(int count, boolean hasMore) {
		// Example: a first page of 0 rows shows tv_nodata and keeps pull-up off.
		tv_nodata.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		lv_enroll.onRefreshComplete();
		// hasMore true switches to BOTH, so the next pull-up loads another page.
		lv_enroll.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
