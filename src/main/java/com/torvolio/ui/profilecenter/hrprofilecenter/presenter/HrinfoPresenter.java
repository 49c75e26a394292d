/*
 * setIView must come first, because every callback uses its view and context. didonShow shows the
 * profile stored from an earlier run, if there is one, then requestFromTop sends three independent
 * GETs whose replies can arrive in any order. A profile reply is stored before it is shown, so the
 * next didonShow starts from it. trendsCount is the offset paging runs on: a refresh resets it and
 * each later page adds to it. profileBean is the one profile jumpToCompany reads.
 */
package com.torvolio.ui.profilecenter.hrprofilecenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.connbean.RecentVisitorBean;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.bean.trend.TrendBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.CompanyActivity;
import com.torvolio.ui.activity.hr.HrProfileEditActivity;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.ui.profilecenter.hrprofilecenter.iviews.IHrUserinfoView;
import com.torvolio.ui.profilecenter.hrprofilecenter.uis.InterestedActivity;

/**
 * The HR's own page: the stored profile shows at once, then the profile ("getprofile"), recent
 * visitors ("getrecentvisitors") and the HR's trends ("gettrendlist", COUNT a page) load from the
 * server. Pulling up loads the next page of trends.
 */
public class HrinfoPresenter {

	/**
	 * Page size of the trends list; a shorter page means the server has no more.
	 */
	private static final int COUNT = 20;
	private IHrUserinfoView view;
	private Context context;
	/**
	 * The profile last shown, stored or loaded. It is null until one shows, and jumpToCompany does
	 * nothing while it is null.
	 */
	private ProfileBean profileBean;
	/**
	 * Number of trends loaded so far and the "start" offset of the next page; for example, a first
	 * page of 20 then a page of 7 leaves 27.
	 */
	private int trendsCount;

	public void setIView(IHrUserinfoView view, Context context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * Shows the stored profile at once, when there is one, and then always asks the server again.
	 */
	public void didonShow() {
		ProfileBean stored = ProfileDataLogic.getProfile();
		if (stored != null) {
			showProfile(stored);
		}
		requestFromTop();
	}

	private void showProfile(ProfileBean bean) {
		profileBean = bean;
		view.setRootVisibility(View.VISIBLE);
		view.setBaseInfosVisibility(View.VISIBLE);
		view.setHrBaseInfos(bean.profile);
		view.setHrCompanyInfos(bean.profile);
		view.setHrContactInfos(bean.profile);
		view.setHrInterestedInfos(bean);
	}

	public void requestFromTop() {
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getprofile", new HttpParams(),
				new TorvolioHttpCallBack<ProfileContent>(context, ProfileContent.class) {
					@Override
					public void onSuccess(ProfileContent data) {
						// Saving before showing keeps the preferences in step with the screen, so
						// the next visit opens on this profile.
						ProfileDataLogic.saveProfile(data.content);
						showProfile(data.content);
					}
				});
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getrecentvisitors", new HttpParams(),
				new TorvolioHttpCallBack<RecentVisitorBean>(context, RecentVisitorBean.class) {
					@Override
					public void onSuccess(RecentVisitorBean data) {
						view.setHrLatestVisitors(data);
					}
				});
		requestTrends(false);
	}

	public void requestMoreTrends() {
		requestTrends(true);
	}

	private void requestTrends(final boolean more) {
		HttpParams params = new HttpParams();
		params.put("user_id", SP.create().get("user_id"));
		// A refresh always starts at 0; a further page starts after the trends already loaded.
		params.put("start", (more ? trendsCount : 0) + "");
		params.put("count", COUNT + "");
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "gettrendlist", params,
				new TorvolioHttpCallBack<TrendBean>(context, TrendBean.class) {
					@Override
					public void onSuccess(TrendBean data) {
						// A missing list counts as an empty page, so it also turns pulling up off.
						int size = data.list == null ? 0 : data.list.size();
						if (more) {
							trendsCount += size;
							view.addPersonalTrends(data);
						} else {
							// A refresh replaces the list, so the count starts over from this
							// page's size.
							trendsCount = size;
							view.setPersonalTrends(data);
							view.setPersonalTrendsVisbility(View.VISIBLE);
						}
						// With 20 items the page was full and more may follow, so the mode is
						// BOTH; with 7 items only pull-down stays.
						view.setMode(size < COUNT ? Mode.PULL_FROM_START : Mode.BOTH);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the refresh indicator once the trends request finishes, whatever
						// kind of request it was.
						view.refreshComplete();
					}
				});
	}

	public void jumpProfileEdit() {
		context.startActivity(new Intent(context, HrProfileEditActivity.class));
	}

	public void jumpToCompany() {
		// A bind_companyid of -1 means no company is bound, so the tap does nothing.
		if (profileBean != null && profileBean.profile.bind_companyid != -1) {
			context.startActivity(new Intent(context, CompanyActivity.class).putExtra("company_id",
					"" + profileBean.profile.bind_companyid));
		}
	}

	public void toInterestedActivity() {
		context.startActivity(new Intent(context, InterestedActivity.class));
	}
}
