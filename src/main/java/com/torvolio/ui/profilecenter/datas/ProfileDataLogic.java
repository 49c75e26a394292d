package com.torvolio.ui.profilecenter.datas;

import com.google.gson.Gson;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.dao.sp.SP;

/**
 * The signed-in user's profile, kept in the preferences (key "profile", as JSON) so it outlives
 * the process. SP.clear() at sign-out drops it.
 */
public class ProfileDataLogic {

	public static ProfileBean getProfile() {
		return new Gson().fromJson(SP.create().get("profile"), ProfileBean.class);
	}

	public static void saveProfile(ProfileBean profileBean) {
		SP.create().put("profile", profileBean);
	}
}
