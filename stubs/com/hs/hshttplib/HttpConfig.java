// Stand-in for the config of the HSHttp client library (com.hs.hshttplib): headers sent on
// every request and the cookie kept between requests.
package com.hs.hshttplib;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {
	public Map<String, String> httpHeader = new HashMap<String, String>();
	private volatile String cookieString;

	public String getCookieString() {
		return cookieString;
	}

	public void setCookieString(String cookieString) {
		this.cookieString = cookieString;
	}
}
