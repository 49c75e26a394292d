// Stand-in for com.hs.hshttplib.HttpParams (HSHttp client library): request parameters, in
// insertion order, or in ascending key order when made with a sort name ("SortBy").
package com.hs.hshttplib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HttpParams {
	private final Map<String, String> params;

	public HttpParams() {
		params = new LinkedHashMap<String, String>();
	}

	public HttpParams(String sortBy) {
		params = new TreeMap<String, String>();
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public Set<Map.Entry<String, String>> entrySet() {
		return params.entrySet();
	}

	/** The URL-encoded (UTF-8) form "a=1&b=2"; a null value is sent as "". */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
