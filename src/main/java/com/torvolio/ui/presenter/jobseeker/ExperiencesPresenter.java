/*
 * Posts a delete request for one education entry. On success it removes that entry by eid from the
 * locally stored profile, saves the profile, and calls ProfileCacheUtils.cacheFailure.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.content.Context;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.EducationExpIntro;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ResponseBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;

/**
 * 教育经历：删除一条（saveprofile section=education action=delete），成功后从本地资料中去掉。
 */
public class ExperiencesPresenter {
	private Context context;

	public ExperiencesPresenter(Context context) {
		this.context = context;
	}

	public void deleteEduData(final EducationExpIntro edu) {
		HttpParams params = new HttpParams();
		params.put("section", "education");
		params.put("action", "delete");
		params.put("eid", "" + edu.eid);
		PipaApp.getHttpClient().post(Constant.URL.BaseUrl + "saveprofile", params,
				new TorvolioHttpCallBack<ResponseBean>(context, ResponseBean.class) {
					@Override
					public void onSuccess(ResponseBean t) {
						ProfileBean profile = ProfileDataLogic.getProfile();
						if (profile != null && profile.schoollist != null) {
							// With no stored profile or no school list, nothing local is changed,
							// but cacheFailure still runs.
							profile.schoollist.remove(edu.eid);
							ProfileDataLogic.saveProfile(profile);
						}
						ProfileCacheUtils.cacheFailure();
					}
				});
	}
}
