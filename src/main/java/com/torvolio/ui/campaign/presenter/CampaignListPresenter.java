/*
 * Keeps the campaigns and the cities in lists that back two adapters, so each response edits those
 * lists in place and then notifies the adapter. The chosen city lives in static fields of
 * CampaignControllCenter, which outlive this presenter: chooseCity updates them and requestList
 * reads idCity on each call. requestList pages by using the current list size as start, and its
 * onFinish reports the count and whether total is still larger.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.campaign.adapters.CampaignCityChooseAdapter;
import com.torvolio.ui.campaign.adapters.CampaignListAdapter;
import com.torvolio.ui.campaign.bean.CampaignBean;
import com.torvolio.ui.campaign.bean.CampaignCity;
import com.torvolio.ui.campaign.bean.CampaignCityResponse;
import com.torvolio.ui.campaign.bean.CampaignResponseBean;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.ICampaignListView;
import com.torvolio.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 按城市浏览活动。城市表来自 getpartycitylist，前面加"全部"（id_city "0"）；所选城市保存在
 * CampaignControllCenter.chooseId / idCity 中。活动表：GET getpartylist（id_city, start, count），每页 10 条。
 */
public class CampaignListPresenter {

	/**
	 * Page size; with start taken from list.size(), the third page asks for start 20, count 10.
	 */
	private static final int COUNT = 10;
	private Activity mActivity;
	private ICampaignListView mView;
	private ArrayList<CampaignBean> list = new ArrayList<CampaignBean>();
	private ArrayList<CampaignCity> cities = new ArrayList<CampaignCity>();
	private CampaignListAdapter listAdapter;
	private CampaignCityChooseAdapter cityAdapter;
	/**
	 * Server total from the last page that had a list; it stays 0 until one arrives, so hasMore is
	 * false before that.
	 */
	private int total;

	public CampaignListPresenter(Activity activity, ICampaignListView view) {
		mActivity = activity;
		mView = view;
		listAdapter = new CampaignListAdapter(activity);
		listAdapter.setData(list);
		mView.setAdapter(listAdapter);
		cityAdapter = new CampaignCityChooseAdapter(activity);
		// 4 列，左右留白与间隔共 50dp
		cityAdapter.setViewSize((DensityUtils.getWidth() - DensityUtils.dp2px(50)) / 4f, DensityUtils.dp2px(36), 14);
		cityAdapter.setData(cities);
		mView.setCityAdapter(cityAdapter);
	}

	public void requestCities() {
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getpartycitylist", new HttpParams(),
				new TorvolioHttpCallBack<CampaignCityResponse.CampaignCitysData>(mActivity,
						CampaignCityResponse.CampaignCitysData.class) {
					@Override
					public void onSuccess(CampaignCityResponse.CampaignCitysData data) {
						// Rebuilding from scratch stops a repeated request from duplicating
						// cities; 全部 always sits at index 0 with id_city "0".
						cities.clear();
						CampaignCity all = new CampaignCity();
						all.city = "全部";
						all.id_city = "0";
						cities.add(all);
						if (data != null && data.content != null && data.content.list != null) {
							cities.addAll(data.content.list);
						}
						cityAdapter.notifyDataSetChanged();
						// chooseId is an index into this list and may come from an earlier visit;
						// the check skips the label when fewer cities came back.
						if (CampaignControllCenter.chooseId < cities.size()) {
							mView.setCityName(cities.get(CampaignControllCenter.chooseId).city);
						}
					}
				});
	}

	public void chooseCity(int position) {
		CampaignControllCenter.chooseId = position;
		// lastIdCity keeps the previous id, so picking the city already shown does not reload the
		// list.
		CampaignControllCenter.lastIdCity = CampaignControllCenter.idCity;
		CampaignControllCenter.idCity = cities.get(position).id_city;
		mView.setCityName(cities.get(position).city);
		cityAdapter.notifyDataSetChanged();
		if (!CampaignControllCenter.idCity.equals(CampaignControllCenter.lastIdCity)) {
			requestList(true);
		}
	}

	public void requestList(final boolean refresh) {
		HttpParams params = new HttpParams();
		// A refresh restarts at 0; otherwise start is the number already loaded, e.g. 20 after two
		// pages.
		params.put("start", refresh ? 0 : list.size());
		params.put("count", COUNT);
		params.put("id_city", CampaignControllCenter.idCity);
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getpartylist", params,
				new TorvolioHttpCallBack<CampaignResponseBean.CampaignData>(mActivity,
						CampaignResponseBean.CampaignData.class) {
					@Override
					public void onSuccess(CampaignResponseBean.CampaignData data) {
						// A reply without a list leaves rows and total unchanged, while onFinish
						// still reports; clearing only here keeps old rows if a refresh fails.
						if (data != null && data.content != null && data.content.list != null) {
							if (refresh) {
								list.clear();
							}
							list.addAll(data.content.list);
							total = data.content.total;
							listAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Example: 20 loaded with total 25 gives hasMore true, so the view allows
						// pulling up for the next page.
						mView.showList(list.size(), list.size() < total);
					}
				});
	}

	public void openCampaign(CampaignBean campaign) {
		Bundle bundle = new Bundle();
		// Only the campaign id is passed on, under partyIdKey, to the detail screen that
		// CampaignControllCenter opens.
		bundle.putString(CampaignControllCenter.partyIdKey, campaign.id);
		CampaignControllCenter.JumpToCampaignDetailsActivity(mActivity, bundle);
	}
}
