/*
 * Sends HTTP requests for the app and reports each one's progress to a caller's StateListener
 * through one shared Handler. The async methods use the async-http client and its
 * JsonHttpResponseHandler callbacks. postWithPairs and uploadFile instead run blocking Apache
 * HttpClient calls on a fixed pool of ten threads. Every request fills its own NetIntro (url,
 * params, status, body or stack trace, headers) and posts it to the handler as REQ_PRE when about
 * to send, then as REQ_SUC or REQ_FAIL. Requests read access_token and Authorization from SP and
 * send the shared static cookie, which keepCookie replaces from each successful response's
 * Set-Cookie. signatureParams builds a sorted, signed map that callers can pass in as params.
 */
package com.torvolio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.torvolio.application.PipaApp;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.SignatureUtil;
import com.torvolio.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.CharsetUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpNet {
	private static final String TAG = HttpNet.class.getSimpleName();

	/**
	 * Builds the map in three layers: base info from SignatureUtil, then apiVersion, then the
	 * caller's entries, so a caller key replaces a base key or apiVersion of the same name. The
	 * merged map is copied into a TreeMap, so iteration and encode() output follow String key
	 * order. It is static synchronized, so it shares the HttpNet.class lock with encode().
	 * Example: preParams {page=1} yields the base keys plus apiVersion and page, sorted, and then
	 * a signature entry.
	 */
	public static synchronized TreeMap<String, String> signatureParams(
			Map<String, String> preParams) {
		Map<String, String> tempParams = SignatureUtil.getBaseInfoMap();
		tempParams.put("apiVersion", AppInfoUtil.getApiVersion());
		Set<Entry<String, String>> entries = preParams.entrySet();
		for (Entry<String, String> entry : entries) {
			String value = entry.getValue();
			tempParams.put(entry.getKey(), value);
		}

		TreeMap<String, String> fullParams = new TreeMap<String, String>(
				tempParams);

		// The signature is computed before "signature" is put, so it covers every other entry but
		// not itself. A "signature" key passed in by the caller is signed along with the rest and
		// then overwritten.
		String signature = SignatureUtil.genPostSign(fullParams);

		Log.d("owen", "net signature " + signature);
		fullParams.put("signature", signature);

		return fullParams;
	}

	/**
	 * Sends the sorted params as a form-encoded POST body with a 30-second timeout, and hands the
	 * outcome to stateListener via the handler. The JsonHttpResponseHandler callbacks run after
	 * this method has returned, so they reach the caller only through the intro they capture.
	 */
	public static void asyncPostWithPairs(Context context, final String url, HashMap<String, String> headers,
			TreeMap<String, String> params, StateListener stateListener) {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.setTimeout(30 * 1000);
		setSSLEnable(asyncClient);
		final NetIntro intro = new NetIntro();
		intro.url = url;
		intro.listener = stateListener;

		SP sp = SP.create();
		String accessToken = sp.get(String.class, "access_token");
		String authorization = sp.get(String.class, "Authorization");

		// headers may be null. Caller entries whose value EmptyUtils treats as empty are not sent
		// at all.
		if (headers != null) {
			Set<Entry<String, String>> headersEntry = headers.entrySet();
			for (Entry<String, String> entry : headersEntry) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (!EmptyUtils.isEmpty((value))) {
					asyncClient.addHeader(key, value);
					XLog.d(TAG, "header " + key + " value " + value);
				}
			}
		}

		asyncClient.addHeader("access_token", accessToken);
		asyncClient.addHeader("Authorization", authorization);
		asyncClient.addHeader("User-Agent", "ANDROID");

		// This reassigns the shared static cookie, so later requests in any method also see the
		// value found here. It comes from the app client's config and falls back to the value
		// stored under "cookie".
		try {
			cookie = PipaApp.getHttpClient().getHttpConfig().getCookieString();
			if (cookie == null) {
				cookie = SP.create().get("cookie");
			}
		
			asyncClient.addHeader("Cookie", cookie);
			asyncClient.addHeader("Cookie", cookie);

			// A null params makes encode() throw a NullPointerException here. The catch-all below
			// turns that into REQ_FAIL without any REQ_PRE having been posted.
			StringEntity entity = new StringEntity(encode(params), "utf-8");
			intro.params = encode(params);
			// REQ_PRE is posted before the request is issued, so the handler queue delivers onPre
			// before the REQ_SUC or REQ_FAIL message from the callbacks.
			handler.obtainMessage(REQ_PRE, intro).sendToTarget();
			com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n " + "params -> " + intro.params);
			asyncClient.post(context, url, entity,"application/x-www-form-urlencoded",
					new JsonHttpResponseHandler() {
						// This overload handles only bodies that parse as a JSON object. The
						// listener gets the re-serialized JSON text and the HTTP status.
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							intro.resJson = response.toString();
							intro.errorCode = statusCode;
							intro.headers = new HashMap<String, String>();
							com.torvolio.support.Log.d("Net", "data = " + response.toString());
							intro.headers = new HashMap<String, String>();
							for (Header header : headers) {
								String key = header.getName();
								String value = header.getValue();
								intro.headers.put(key, value);
								XLog.d(TAG, "header--> key " + key + " value --> " + value);
							}
							// intro.headers keeps only the last value of a repeated header name,
							// so only the last Set-Cookie survives. With no Set-Cookie, the
							// current cookie and the stored one are kept.
							keepCookie(intro.headers);

							handler.obtainMessage(REQ_SUC, intro)
									.sendToTarget();

							XLog.d(TAG, "-----> " + url + " net success");
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}

						// resJson is set to the throwable's stack trace, not to errorResponse.
						// Listeners therefore see the failure cause rather than any error body the
						// server sent.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							intro.errorCode = statusCode;
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							throwable.printStackTrace(pw);
							intro.resJson = sw.toString();
							com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
									+ "ex -> " + intro.resJson);
							handler.obtainMessage(REQ_FAIL, intro)
									.sendToTarget();
							XLog.d(TAG, "-----> " + url + " net fail");
						}

						// This covers failures whose body was not parsed as JSON. Again resJson
						// holds the stack trace, not responseString.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							intro.errorCode = statusCode;
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							throwable.printStackTrace(pw);
							intro.resJson = sw.toString();
							com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
									+ "ex -> " + intro.resJson);
							handler.obtainMessage(REQ_FAIL, intro)
									.sendToTarget();
							XLog.d(TAG, "-----> " + url + " net fail");
						}
					});
		} catch (ParseException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			intro.resJson = sw.toString();
			com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
					+ "ex -> " + intro.resJson);
			handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
			XLog.d(TAG, "-----> " + url + " net fail" + intro.resJson);
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			intro.resJson = sw.toString();
			com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
					+ "ex -> " + intro.resJson);
			handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
			XLog.d(TAG, "-----> " + url + " net fail" + intro.resJson);
		}
	}

	/**
	 * The pool is shared by postWithPairs and uploadFile. At most ten of those blocking requests
	 * run at once, and further ones wait in the executor's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * Performs the POST synchronously on a pool thread and returns at once. The listener hears
	 * about it only through the handler messages posted from that thread.
	 */
	public static void postWithPairs(final String url,
			final TreeMap<String, String> params,
			final StateListener stateListener) {
		executor.execute(new Runnable() {

			@Override
			public void run() {

				NetIntro intro = new NetIntro();
				intro.url = url;
				intro.listener = stateListener;

				HttpClient netClient = HttpClientHelper.createDefault();
				SP sp = SP.create();
				String accessToken = sp.get(String.class, "access_token");
				String authorization = sp.get(String.class, "Authorization");

				HttpPost post = new HttpPost(url);
				post.addHeader("Content-Type",
						"application/x-www-form-urlencoded");

				post.addHeader("access_token", accessToken);
				post.addHeader("Authorization", authorization);
				post.addHeader("CharSet", "utf-8");
				post.addHeader("User-Agent", "ANDROID");

				try {

					// Like asyncPostWithPairs, this overwrites the shared static cookie before
					// using it.
					cookie = PipaApp.getHttpClient().getHttpConfig()
							.getCookieString();
					if (cookie == null) {
						cookie = SP.create().get("cookie");
					}
					post.addHeader("Cookie", cookie);

					String paramStr = encode(params);

					StringEntity entity = new StringEntity(paramStr, "utf-8");
					post.setEntity(entity);
					if (EmptyUtils.isEmpty(intro.params)) {
						intro.params = paramStr;
					}
					handler.obtainMessage(REQ_PRE, intro).sendToTarget();

					// This blocks the pool thread until the response arrives or the client gives
					// up.
					HttpResponse response = netClient.execute(post);
					int errorCode = response.getStatusLine().getStatusCode();
					InputStream in = response.getEntity().getContent();
					byte[] bytes = getBytes(in);
					String resJson = new String(bytes, "utf-8");

					Log.e("RegisterPost", "json ->  " + resJson);
					intro.resJson = resJson;
					// errorCode and resJson are set before the JSON check. So on a non-JSON body,
					// onFailed keeps the real HTTP status while resJson is replaced by the parse
					// stack trace.
					intro.errorCode = errorCode;
					// throws JSONException when the body is not valid JSON
					new JSONObject(resJson).toString();
					intro.headers = new HashMap<String, String>();
					for (Header header : response.getAllHeaders()) {
						String key = header.getName();
						String value = header.getValue();
						intro.headers.put(key, value);
					}
					keepCookie(intro.headers);

					handler.obtainMessage(REQ_SUC, intro).sendToTarget();

				} catch (ClientProtocolException e) {
					XLog.d(TAG, "-----> " + url + " protocol fail"
							+ intro.resJson);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					intro.resJson = sw.toString();
					handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
				} catch (IOException | RuntimeException e) {
					XLog.d(TAG, "-----> " + url + "IO net fail" + intro.resJson);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					intro.resJson = sw.toString();
					handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
				} catch (JSONException e) {
					XLog.d(TAG, "-----> " + url + " json fail" + intro.resJson);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					intro.resJson = sw.toString();
					handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
				}
			}
		});
	}

	/**
	 * Installs the Apache library's default SSL socket factory on the async client.
	 */
	private static void setSSLEnable(AsyncHttpClient asyncClient) {
		asyncClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
	}

	public static void asyncGetWithPairs(Context context, final String url,
			TreeMap<String, String> params, StateListener stateListener) {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.setTimeout(30 * 1000);
		setSSLEnable(asyncClient);

		final NetIntro intro = new NetIntro();
		intro.url = url;
		intro.listener = stateListener;

		SP sp = SP.create();
		String accessToken = sp.get(String.class, "access_token");
		String authorization = sp.get(String.class, "Authorization");

		asyncClient.addHeader("Content-Type",
				"application/x-www-form-urlencoded");

		asyncClient.addHeader("access_token", accessToken);
		asyncClient.addHeader("Authorization", authorization);
		asyncClient.addHeader("CharSet", "utf-8");

		try {
			// Unlike the POST methods, this does no cookie lookup. It sends whatever the shared
			// cookie holds from an earlier request or response.
			asyncClient.addHeader("Cookie", cookie);

			String uriStr = url;
			String paramStr = encode(params);
			uriStr = uriStr + "?" + paramStr;

			intro.params = paramStr;
			intro.url = uriStr;
			XLog.d(TAG, "intro.params --> " + intro.params);
			handler.obtainMessage(REQ_PRE, intro).sendToTarget();
			com.torvolio.support.Log.d("Net", "url -> " + uriStr);
			asyncClient.get(context, uriStr, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					XLog.d(TAG, "-----> " + url + " net success"
							+ " resJson --> " + response);
					intro.resJson = response.toString();
					intro.errorCode = statusCode;
					com.torvolio.support.Log.d("Net", "data = " + response.toString());
					intro.headers = new HashMap<String, String>();
					for (Header header : headers) {
						String key = header.getName();
						String value = header.getValue();
						intro.headers.put(key, value);
						XLog.d(TAG, "header--> key " + key + " value --> "
								+ value);
					}

					keepCookie(intro.headers);
					handler.obtainMessage(REQ_SUC, intro).sendToTarget();
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					intro.errorCode = statusCode;
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					throwable.printStackTrace(pw);
					intro.resJson = sw.toString();
					com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
							+ "ex -> " + intro.resJson);
					handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
					XLog.d(TAG, "-----> " + url + " net fail");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					intro.errorCode = statusCode;
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					throwable.printStackTrace(pw);
					intro.resJson = sw.toString();
					com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
							+ "ex -> " + intro.resJson);
					handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
					XLog.d(TAG, "-----> " + url + " net fail");
				}
			});
		} catch (ParseException e) {
			e.printStackTrace();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			intro.resJson = sw.toString();
			com.torvolio.support.Log.d("Net", "url -> " + intro.url + " \n "
					+ "ex -> " + intro.resJson);
			handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
			XLog.d(TAG, "-----> " + url + " net fail" + intro.resJson);
		}
	}

	/**
	 * Builds a multipart POST from params and one file and sends it blocking on a pool thread. The
	 * file part is named "Filedata", and every params entry becomes a UTF-8 text part.
	 */
	public static void uploadFile(final String url,
			final TreeMap<String, String> params, final String filepath,
			final String fileKeyName, final StateListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpClient client = HttpClientHelper.createDefault();
				client.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				NetIntro intro = new NetIntro();
				intro.url = url;
				intro.listener = listener;

				// The multipart body is not turned into a string here, so listeners get this fixed
				// text in intro.params instead of the real fields.
				intro.params = "mutipartentity not implement getcontent";
				// REQ_PRE goes out before the entity is built. So onPre precedes even failures
				// such as an unreadable file.
				handler.obtainMessage(REQ_PRE, intro).sendToTarget();
				try {
					MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
							.create();
					multipartEntityBuilder.setCharset(CharsetUtils.get("utf-8"));
					multipartEntityBuilder
							.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
					Set<Entry<String, String>> entrySet = params.entrySet();
					for (Entry<String, String> pair : entrySet) {
						String key = pair.getKey();
						String value = pair.getValue();
						StringBody valueBody = new StringBody(value,CharsetUtils.get("utf-8"));
						multipartEntityBuilder.addPart(key, valueBody);
					}
					File file = new File(filepath);
					FileBody fileBody = new FileBody(file);
					multipartEntityBuilder.addPart("Filedata", fileBody);

					HttpPost post = new HttpPost(url);
					XLog.d(TAG, "request -- > " + post.getRequestLine());
					SP sp = SP.create();
					String accessToken = sp.get(String.class, "access_token");
					String authorization = sp.get(String.class,"Authorization");

					post.addHeader("access_token", accessToken);
					post.addHeader("Authorization", authorization);
					post.addHeader("CharSet", "utf-8");

					cookie = PipaApp.getHttpClient().getHttpConfig().getCookieString();
					if (cookie == null) {
						cookie = SP.create().get("cookie");
					}
					post.addHeader("Cookie", cookie);

					post.setEntity(multipartEntityBuilder.build());

					HttpResponse response = client.execute(post);
					int errorCode = response.getStatusLine().getStatusCode();
					InputStream content = response.getEntity().getContent();
					byte[] bytes = getBytes(content);
					String resJson = new String(bytes, "utf-8");
					XLog.d(TAG, "res-str:---> " + resJson);
					// Parsing happens before errorCode is set, so a non-JSON body reaches onFailed
					// with errorCode 0. The stored text is the re-serialized object, which can
					// differ in key order and spacing from what the server sent.
					JSONObject json = new JSONObject(resJson);
					resJson = json.toString();

					intro.resJson = resJson;
					intro.errorCode = errorCode;
					intro.headers = new HashMap<String, String>();
					for (Header header : response.getAllHeaders()) {
						String key = header.getName();
						String value = header.getValue();
						intro.headers.put(key, value);
					}
					keepCookie(intro.headers);
					handler.obtainMessage(REQ_SUC, intro).sendToTarget();
				} catch (Exception e) {
					XLog.e(TAG, e);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					intro.resJson = sw.toString();
					handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
					XLog.d(TAG, "net fail --> " + intro.resJson);
				}
			}
		});
	}

	/**
	 * Async multipart upload of one file under the part name fileKeyName. It has a 5-second
	 * timeout and does not go through setSSLEnable.
	 */
	public static void asyncUploadFile(Context context, final String url,
			TreeMap<String, String> params, String filePath,
			String fileKeyName, StateListener listener) {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.setTimeout(5 * 1000);
		NetIntro intro = new NetIntro();
		intro.url = url;
		intro.listener = listener;

		intro.params = "mutipartentity not implement getcontent";
		handler.obtainMessage(REQ_PRE, intro).sendToTarget();

		try {
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
					.create();
			multipartEntityBuilder.setCharset(CharsetUtils.get("utf-8"));
			multipartEntityBuilder
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> pair : entrySet) {
				String key = pair.getKey();
				String value = pair.getValue();
				org.apache.http.entity.mime.content.StringBody valueBody = new org.apache.http.entity.mime.content.StringBody(
						value, CharsetUtils.get("utf-8"));
				Log.e("Pipajobseeker", "key " + key + " value " + value);
				multipartEntityBuilder.addPart(key, valueBody);
			}

			File file = new File(filePath);
			org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(
					file);
			Log.e("Pipajobseeker", "fileKeyName " + fileKeyName + " file "
					+ filePath);
			multipartEntityBuilder.addPart(fileKeyName, fileBody);

			SP sp = SP.create();
			String accessToken = sp.get(String.class, "access_token");
			String authorization = sp.get(String.class, "Authorization");

			asyncClient.addHeader("access_token", accessToken);
			asyncClient.addHeader("Authorization", authorization);
			asyncClient.addHeader("CharSet", "utf-8");
			// The stored "Cookie" value is read only when the shared cookie is still null.
			// Otherwise the current shared value is sent unchanged.
			if (cookie == null) {
				cookie = sp.get("Cookie");
			}

			// With no cookie found anywhere, the request is sent without a Cookie header.
			if (cookie != null) {
				asyncClient
						.addHeader("Cookie", new String(cookie.getBytes(), "utf-8"));
			}

			asyncClient.post(context, url, multipartEntityBuilder.build(), null,
					new JsonHttpResponseHandler() {
						// On success the response headers are collected, and any Set-Cookie
						// becomes the new shared and stored cookie.
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							intro.resJson = response.toString();
							intro.errorCode = statusCode;
							intro.headers = new HashMap<String, String>();
							for (Header header : headers) {
								String key = header.getName();
								String value = header.getValue();
								intro.headers.put(key, value);
							}
							keepCookie(intro.headers);
							handler.obtainMessage(REQ_SUC, intro)
									.sendToTarget();

							XLog.d(TAG, "-----> " + url + " net success");
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}

						// resJson again carries the throwable's stack trace, and errorCode carries
						// the status reported by the client.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							intro.errorCode = statusCode;
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							throwable.printStackTrace(pw);
							intro.resJson = sw.toString();
							handler.obtainMessage(REQ_FAIL, intro)
									.sendToTarget();
							XLog.d(TAG, "-----> " + url + " net fail");
						}
					});
		} catch (Exception e1) {
			XLog.e(TAG, e1);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e1.printStackTrace(pw);
			intro.resJson = sw.toString();
			handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
			XLog.d(TAG, "net fail --> " + intro.resJson);
		}
	}

	/**
	 * Async multipart upload of several files. Each path is added as its own part, all named
	 * "Filedata", in list order. An empty list sends only the text fields.
	 */
	public static void asyncUploadFiles(Context context, final String url,
			TreeMap<String, String> params, ArrayList<String> filePaths,
			StateListener listener) {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.setTimeout(5 * 1000);

		NetIntro intro = new NetIntro();
		intro.url = url;
		intro.listener = listener;

		intro.params = "mutipartentity not implement getcontent";
		handler.obtainMessage(REQ_PRE, intro).sendToTarget();
		try {
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
					.create();


			multipartEntityBuilder.setCharset(CharsetUtils.get("utf-8"));
			multipartEntityBuilder
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> pair : entrySet) {
				String key = pair.getKey();
				String value = pair.getValue();
				// A null value is sent as an empty text part.
				if (value == null) {
					value = "";
				}
				StringBody valueBody = new StringBody(value, CharsetUtils.get("utf-8"));
				XLog.e("tag", "key -> " + key + " value " + value);
				multipartEntityBuilder.addPart(key, valueBody);
			}

			for (String filePath : filePaths) {
				File file = new File(filePath);
				FileBody fileBody = new FileBody(file);
				multipartEntityBuilder.addPart("Filedata", fileBody);
			}

			SP sp = SP.create();
			String accessToken = sp.get(String.class, "access_token");
			String authorization = sp.get(String.class, "Authorization");

			asyncClient.addHeader("access_token", accessToken);
			asyncClient.addHeader("Authorization", authorization);
			asyncClient.addHeader("CharSet", "utf-8");
			// This always overwrites the shared cookie with the stored "Cookie" value. A missing
			// stored value leaves it null, and the Cookie header is then skipped.
			cookie = sp.get("Cookie");

			if (cookie != null) {
				asyncClient
						.addHeader("Cookie", new String(cookie.getBytes(), "utf-8"));
			}

			asyncClient.post(context, url,multipartEntityBuilder.build(), null,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							intro.resJson = response.toString();
							intro.errorCode = statusCode;
							intro.headers = new HashMap<String, String>();
							for (Header header : headers) {
								String key = header.getName();
								String value = header.getValue();
								intro.headers.put(key, value);
							}
							keepCookie(intro.headers);
							handler.obtainMessage(REQ_SUC, intro)
									.sendToTarget();

							XLog.d(TAG, "-----> " + url + " net success");
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							intro.errorCode = statusCode;
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							throwable.printStackTrace(pw);
							intro.resJson = sw.toString();
							handler.obtainMessage(REQ_FAIL, intro)
									.sendToTarget();
							XLog.d(TAG, "-----> " + url + " net fail");
						}
					});
		} catch (Exception e) {
			XLog.e(TAG, e);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			intro.resJson = sw.toString();
			handler.obtainMessage(REQ_FAIL, intro).sendToTarget();
			XLog.d(TAG, "net fail --> " + intro.resJson);
		}
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and then closes it. A read error closes the
	 * stream and is rethrown. An error from close still propagates.
	 */
	private static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		int size = 1024;
		byte[] buf;
		buf = new byte[size];
		try {
			while ((len = is.read(buf, 0, size)) != -1)
				baos.write(buf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			is.close();
			throw e;
		}
		is.close();

		baos.flush();
		return baos.toByteArray();
	}

	/**
	 * Turns the params into key=value pairs joined by '&', in TreeMap key order. Values are
	 * URL-encoded as UTF-8, so a space becomes '+'; keys are used as they are. Example: {b="x y",
	 * a=null} gives "a=&b=x+y", and an empty map gives "".
	 */
	private static synchronized String encode(TreeMap<String, String> params) {

		StringBuffer pairSb = new StringBuffer();
		Set<Entry<String, String>> entrySet = params.entrySet();
		for (Entry<String, String> pair : entrySet) {
			String key = pair.getKey();

			String value = pair.getValue();
			XLog.d(TAG, "ecode:--> key " + key + " value " + value);
			// A null value becomes an empty string instead of "null". If UTF-8 encoding were
			// rejected, the raw value would be kept.
			if (value != null) {
				try {
					value = URLEncoder.encode(value, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				value = "";
			}

			pairSb.append(key);
			pairSb.append("=");
			pairSb.append(value);
			pairSb.append("&");
		}
		// drop the trailing '&'
		String paramStr = pairSb.length() > 0 ? pairSb.substring(0, pairSb.length() - 1) : "";

		return paramStr;
	}

	/**
	 * Message codes the handler switches on: about to send, succeeded, failed.
	 */
	private final static int REQ_PRE = 1;
	private final static int REQ_SUC = 2;
	private final static int REQ_FAIL = 3;

	/**
	 * Shared by every request. Each request overwrites it with its own lookup, and each success
	 * overwrites it with that response's Set-Cookie (a missing one is skipped), so
	 * the latest write wins.
	 */
	public static String cookie;

	/** A response's Set-Cookie becomes the shared and the stored cookie; without one both stay. */
	private static void keepCookie(Map<String, String> headers) {
		// The lookup is an exact-case HashMap key. A header reported under another case, such as
		// "set-cookie", is not picked up. The value is stored under "Cookie", the key the upload
		// methods read back.
		if (headers.get("Set-Cookie") != null) {
			cookie = headers.get("Set-Cookie");
			SP.create().put("Cookie", cookie);
		}
	}

	/**
	 * Handler() with no Looper binds to the thread that first initializes HttpNet. Every listener
	 * callback runs on that thread, so the class must first be touched from a thread that has a
	 * Looper.
	 */
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			NetIntro intro = (NetIntro) msg.obj;
			switch (msg.what) {
			case REQ_PRE:
				// A null StateListener makes these calls throw on the handler's thread.
				intro.listener.onPre(intro);
				break;
			case REQ_SUC:
				XLog.d(TAG, "httpNet Pre ------");
				intro.listener.onSuccess(intro);
				break;
			case REQ_FAIL:
				intro.listener.onFailed(intro);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Callbacks arrive on the handler's thread, each with the request's own NetIntro. When both
	 * are sent, onPre arrives before onSuccess or onFailed.
	 */
	public interface StateListener {
		public void onPre(NetIntro intro);

		public void onSuccess(NetIntro intro);

		public void onFailed(NetIntro intro);
	}

	/**
	 * Holds the state of one request. errorCode is the HTTP status, or 0 when failure came before
	 * a response. resJson is the JSON text on success and the stack trace on failure. headers
	 * stays null unless a response was processed.
	 */
	public static class NetIntro {
		private StateListener listener;
		public String url;
		public int errorCode;
		public String params;
		public String resJson;
		public HashMap<String, String> headers;
	}
}
