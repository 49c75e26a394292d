/*
 * Hosts the campaign list and a city grid that tv_city shows and hides. Pull-down asks the
 * presenter for a fresh first page and pull-up for the next one, while showList enables pull-up
 * only while more rows remain. Picking a city hides the grid before the presenter reloads, and
 * both the cities and the first page are requested in onCreate.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.bean.CampaignBean;
import com.torvolio.ui.campaign.iviews.ICampaignListView;
import com.torvolio.ui.campaign.presenter.CampaignListPresenter;

/**
 * 按城市浏览活动；右上角选择城市，点击活动进入详情。
 */
public class CampaignListActivity extends Activity implements ICampaignListView, View.OnClickListener {

	private PullToRefreshListView lv_campaign;
	private GridView gv_city;
	private TextView tv_city;
	private View tv_nodata;
	private CampaignListPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_list);
		PipaApp.registerActivity(this);
		lv_campaign = (PullToRefreshListView) findViewById(R.id.lv_campaign);
		gv_city = (GridView) findViewById(R.id.gv_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_nodata = findViewById(R.id.tv_nodata);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_city.setOnClickListener(this);
		presenter = new CampaignListPresenter(this, this);
		// Starts with pull-down only; showList turns pull-up on once a page reports more rows.
		lv_campaign.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_campaign.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Any mode other than pull-from-start is the pull-up gesture, which appends the
				// next page.
				presenter.requestList(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START);
			}
		});
		lv_campaign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表可能带有头部，按条目对象取活动
				Object item = parent.getItemAtPosition(position);
				if (item instanceof CampaignBean) {
					presenter.openCampaign((CampaignBean) item);
				}
			}
		});
		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the presenter's city list, the same list the grid adapter
				// shows.
				gv_city.setVisibility(View.GONE);
				presenter.chooseCity(position);
			}
		});
		presenter.requestCities();
		presenter.requestList(true);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view, here only tv_back, closes the screen.
		if (v.getId() == R.id.tv_city) {
			gv_city.setVisibility(gv_city.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		lv_campaign.setAdapter(adapter);
	}

	@Override
	public void setCityAdapter(BaseAdapter adapter) {
		gv_city.setAdapter(adapter);
	}

	@Override
	public void setCityName(String city) {
		tv_city.setText(city);
	}

	@Override
	public void showList(int count, boolean hasMore) {
		// The empty hint depends only on the loaded count, so it stays hidden when earlier rows
		// remain after a failed load.
		tv_nodata.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		// onRefreshComplete has to run on each result, or the pull header keeps showing its
		// refreshing state.
		lv_campaign.onRefreshComplete();
		lv_campaign.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
