package com.torvolio.utils.logicenter;

import com.torvolio.application.PipaApp;
import com.torvolio.dao.sp.SP;

/**
 * Session of the signed-in user.
 */
public class UserCenter {

	/**
	 * Ends the session: clears the preferences (SP.clear keeps the last account and the app
	 * settings) and drops the client's cookie.
	 */
	public static void logout() {
		SP.create().clear();
		PipaApp.getHttpClient().getHttpConfig().setCookieString(null);
	}
}
