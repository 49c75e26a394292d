/*
 * Pages a campaign's sign-up list filtered by signUpStatus, keeping rows in a list shared with the
 * adapter. requestList uses the loaded size as start, replaces rows on refresh only when the reply
 * carries a list, and onFinish reports the count and whether total exceeds it.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.campaign.adapters.EnrollListAdapter;
import com.torvolio.ui.campaign.bean.CampaignMans;
import com.torvolio.ui.campaign.bean.CampaignMansResponseBean;
import com.torvolio.ui.campaign.iviews.IEnrollListView;

import java.util.ArrayList;

/**
 * 活动报名名单：GET getpartysignupusers（party_id, signup_status, start, count），每页 10 条。
 */
public class EnrollListPresenter {

	private static final int COUNT = 10;
	private Activity mActivity;
	private IEnrollListView mView;
	private String partyId;
	private String signUpStatus;
	private ArrayList<CampaignMans> list = new ArrayList<CampaignMans>();
	private EnrollListAdapter adapter;
	/**
	 * Last server total received; 0 until a page arrives.
	 */
	private int total;

	public EnrollListPresenter(Activity activity, IEnrollListView view, String partyId, String signUpStatus) {
		mActivity = activity;
		mView = view;
		this.partyId = partyId;
		this.signUpStatus = signUpStatus;
		adapter = new EnrollListAdapter(activity);
		adapter.setData(list);
		mView.setAdapter(adapter);
	}

	public void requestList(final boolean refresh) {
		HttpParams params = new HttpParams();
		// A load-more after 10 rows sends start 10, count 10.
		params.put("start", refresh ? 0 : list.size());
		params.put("count", COUNT);
		params.put("party_id", partyId);
		params.put("signup_status", signUpStatus);
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getpartysignupusers", params,
				new TorvolioHttpCallBack<CampaignMansResponseBean.CampaignMansData>(mActivity,
						CampaignMansResponseBean.CampaignMansData.class) {
					@Override
					public void onSuccess(CampaignMansResponseBean.CampaignMansData data) {
						// Replies without a list change nothing, so a failed load keeps the rows
						// already shown.
						if (data != null && data.content != null && data.content.list != null) {
							if (refresh) {
								list.clear();
							}
							list.addAll(data.content.list);
							total = data.content.total;
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Example: 10 loaded of total 10 gives hasMore false, and the view turns
						// off pull-up loading.
						mView.showList(list.size(), list.size() < total);
					}
				});
	}
}
