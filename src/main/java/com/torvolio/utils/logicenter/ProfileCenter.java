/*
 * Gives the caller the signed-in profile, either at once from the cache or after a GET of BaseUrl
 * plus "getprofile", and reports through Callback.
 */
package com.torvolio.utils.logicenter;

import android.content.Context;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.localmodel.LocalProfile;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.http.TorvolioHttpCallBack;

/**
 * The signed-in user's profile: the cached copy while it is fresh (ProfileCacheUtils), otherwise
 * fetched from "getprofile" and cached.
 */
public class ProfileCenter {

	public interface Callback {
		void loadSuccess(LocalProfile profile);

		void loadError(String errMsg);
	}

	public static void requestProfile(Context context, final Callback callback) {
		LocalProfile cached = ProfileCacheUtils.getLocalProfile();
		// A cached entry without profileBean counts as absent and leads to a fetch. On a hit,
		// loadSuccess runs before requestProfile returns.
		if (cached != null && cached.profileBean != null) {
			callback.loadSuccess(cached);
			return;
		}
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getprofile", new HttpParams(),
				new TorvolioHttpCallBack<ProfileContent>(context, ProfileContent.class) {
					@Override
					public void onSuccess(ProfileContent content) {
						LocalProfile profile = new LocalProfile();
						profile.profileBean = content.content;
						// The profile is cached before the callback runs, so code reached from
						// loadSuccess already sees the cache written.
						ProfileCacheUtils.cacheProfile(profile);
						callback.loadSuccess(profile);
					}

					@Override
					public void onServerError(String errorMsg, int errorCode) {
						// The base class's handling runs first, then the caller gets the server's
						// message.
						super.onServerError(errorMsg, errorCode);
						callback.loadError(errorMsg);
					}

					@Override
					public void onFailure(Throwable throwable, int code, String message) {
						super.onFailure(throwable, code, message);
						callback.loadError(message);
					}
				});
	}
}
