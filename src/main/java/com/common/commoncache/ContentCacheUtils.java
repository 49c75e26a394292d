package com.common.commoncache;

import java.util.HashMap;
import java.util.Map;

/**
 * Last good reply text per request URL, kept for the process.
 */
public class ContentCacheUtils {
	private static final ContentCacheUtils instance = new ContentCacheUtils();
	private final Map<String, String> caches = new HashMap<String, String>();

	public static ContentCacheUtils getInstance() {
		return instance;
	}

	public synchronized void putCache(String url, String content) {
		caches.put(url, content);
	}
}
