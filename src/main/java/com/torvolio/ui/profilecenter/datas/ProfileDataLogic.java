package com.torvolio.ui.profilecenter.datas;

import com.google.gson.Gson;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.dao.sp.SP;

/**
 * The signed-in user's profile, kept in memory and in the preferences (key "profile", as JSON) so
 * it outlives the process. SP.clear() at sign-out drops the stored copy.
 */
public class ProfileDataLogic {

	private static ProfileBean profile;

	public static ProfileBean getProfile() {
		if (profile == null) {
			String json = SP.create().get("profile");
			if (json != null) {
				profile = new Gson().fromJson(json, ProfileBean.class);
			}
		}
		return profile;
	}

	public static void saveProfile(ProfileBean profileBean) {
		profile = profileBean;
		SP.create().put("profile", profileBean);
	}
}
