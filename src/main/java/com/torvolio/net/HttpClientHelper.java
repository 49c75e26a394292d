package com.torvolio.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * One shared Apache HTTP client (pooled, so HttpNet's threads can use it at once). clearClient
 * drops it with its connections and cookies, e.g. on logout or a password change.
 */
@SuppressWarnings("deprecation")
public class HttpClientHelper {
	private static DefaultHttpClient client;

	public static synchronized HttpClient createDefault() {
		if (client == null)
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		return client;
	}

	public static synchronized void clearClient() {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
