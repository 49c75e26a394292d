// Stand-in for com.hs.hshttplib.HSHttp (HSHttp client library, not served as a jar): real HTTP on
// HttpURLConnection in background threads, headers and cookie from HttpConfig, callbacks on the
// main thread in the order onPreStart, onSuccess or onFailure, onFinish.
package com.hs.hshttplib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HSHttp {
	private static final int TIMEOUT = 20000;
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private final HttpConfig config = new HttpConfig();
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpConfig getHttpConfig() {
		return config;
	}

	/** GET with the params as a URL-encoded UTF-8 query. */
	public void get(String url, HttpParams params, HttpCallBack callBack) {
		request(withQuery(url, params), "GET", null, null, null, callBack);
	}

	/** POST with the params as a form body. */
	public void post(String url, HttpParams params, HttpCallBack callBack) {
		request(url, "POST", "application/x-www-form-urlencoded", params.toString(), null, callBack);
	}

	/** POST with the JSON object as the body; the params go in the query. */
	public void post(String url, HttpParams params, JSONObject json, HttpCallBack callBack) {
		request(withQuery(url, params), "POST", "application/json; charset=utf-8", json.toString(), null,
				callBack);
	}

	/** GET saved into the file, then onSuccess(File). */
	public void download(String url, File save, HttpCallBack callBack) {
		request(url, "GET", null, null, save, callBack);
	}

	private static String withQuery(String url, HttpParams params) {
		String query = params.toString();
		return query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	private void request(final String url, final String method, final String contentType, final String body,
			final File save, final HttpCallBack cb) {
		final Map<String, String> headers = new HashMap<String, String>(config.httpHeader);
		final String cookie = config.getCookieString();
		main.post(new Runnable() {
			public void run() {
				cb.onPreStart();
			}
		});
		POOL.execute(new Runnable() {
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(TIMEOUT);
					c.setReadTimeout(TIMEOUT);
					c.setRequestMethod(method);
					for (Map.Entry<String, String> h : headers.entrySet()) {
						if (h.getValue() != null)
							c.setRequestProperty(h.getKey(), h.getValue());
					}
					if (cookie != null && cookie.length() > 0)
						c.setRequestProperty("Cookie", cookie);
					if (body != null) {
						c.setRequestProperty("Content-Type", contentType);
						c.setDoOutput(true);
						OutputStream out = c.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					final int code = c.getResponseCode();
					keepCookies(c.getHeaderFields());
					if (code / 100 != 2) {
						final String msg = read(c.getErrorStream());
						main.post(new Runnable() {
							public void run() {
								cb.onFailure(new IOException("HTTP " + code), code, msg);
							}
						});
					} else if (save != null) {
						saveTo(c.getInputStream(), save, cb);
					} else {
						final String text = read(c.getInputStream());
						main.post(new Runnable() {
							public void run() {
								cb.onSuccess(text);
							}
						});
					}
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							cb.onFailure(e, -1, String.valueOf(e.getMessage()));
						}
					});
				} finally {
					if (c != null)
						c.disconnect();
					main.post(new Runnable() {
						public void run() {
							cb.onFinish();
						}
					});
				}
			}
		});
	}

	private void saveTo(InputStream in, final File save, final HttpCallBack cb) throws IOException {
		OutputStream out = new FileOutputStream(save);
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			out.close();
			in.close();
		}
		main.post(new Runnable() {
			public void run() {
				cb.onSuccess(save);
			}
		});
	}

	/** The reply's Set-Cookie values (name=value) become the config's cookie string. */
	private void keepCookies(Map<String, List<String>> fields) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> f : fields.entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(f.getKey())) {
				for (String value : f.getValue())
					sb.append(sb.length() > 0 ? "; " : "").append(value.split(";")[0].trim());
			}
		}
		if (sb.length() > 0)
			config.setCookieString(sb.toString());
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}
}
