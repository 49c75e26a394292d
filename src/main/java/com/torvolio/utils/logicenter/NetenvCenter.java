package com.torvolio.utils.logicenter;

import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;

/**
 * Network environment kept in SP "netenvi" ("test", "inner" or "external"), as the switch on the
 * login screen stores it.
 */
public class NetenvCenter {

	public enum EnvType {
		Dev("test", "http://203.0.113.243:8421/index.php/apps/mobile/", "http://203.0.113.243:8421/"),
		Internal("inner", "https://intranet.example/index.php/apps/mobile/", "https://intranet.example/"),
		External("external", "https://www.production.example/index.php/apps/mobile/", "http://www.production.example");

		private final String key, baseUrl, imageBaseUrl;

		EnvType(String key, String baseUrl, String imageBaseUrl) {
			this.key = key;
			this.baseUrl = baseUrl;
			this.imageBaseUrl = imageBaseUrl;
		}
	}

	/** The stored environment; External when none or an unknown one is stored. */
	public static EnvType currentEnvType() {
		String key = SP.create().get("netenvi");
		for (EnvType type : EnvType.values()) {
			if (type.key.equals(key))
				return type;
		}
		return EnvType.External;
	}

	/** Points Constant.URL at the stored environment and stores it, so "netenvi" is always set. */
	public static void configNetenv() {
		EnvType type = currentEnvType();
		SP.create().put("netenvi", type.key);
		Constant.URL.BaseUrl = type.baseUrl;
		Constant.URL.ImageBaseUrl = type.imageBaseUrl;
	}
}
