/*
 * Sends one picture to the given url and reports back through UploaderPartyCallback on the calling
 * thread. The request is built in a fixed order: the common params from
 * TorvolioHttpClient.signatureParams as text parts, then the file part, then the access_token,
 * Authorization and Cookie headers taken from SP and the library's HTTP config. It is sent on the
 * pooled client that HttpClientHelper shares.
 */
package com.torvolio.net;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Blocking picture upload (call it off the main thread): a multipart POST of the signed common
 * params and the file as part "Filedata", with the session headers of HttpNet.
 */
public class URLUpload {

	public interface UploaderPartyCallback {
		/** Reply body of a 200 answer. */
		void onUploadSuccess(String result) throws JSONException;

		/** HTTP status of any other answer. */
		void onUploadError(int httpCode);
	}

	public static void uploadPartyPicture(String url, File file, UploaderPartyCallback callback)
			throws IOException, JSONException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		ContentType text = ContentType.create("text/plain", "utf-8");
		// Each param goes out as a text/plain UTF-8 part, and a null value is sent as an empty
		// string.
		for (Map.Entry<String, String> entry : TorvolioHttpClient.signatureParams(new HttpParams()).entrySet())
			builder.addTextBody(entry.getKey(), entry.getValue() == null ? "" : entry.getValue(), text);
		builder.addPart("Filedata", new FileBody(file));
		HttpPost post = new HttpPost(url);
		SP sp = SP.create();
		post.addHeader("access_token", sp.get("access_token"));
		post.addHeader("Authorization", sp.get("Authorization"));
		// The library client's cookie is copied, so the upload runs in the same session as the
		// other requests; without one, the header is left off.
		String cookie = PipaApp.getHttpClient().getHttpConfig().getCookieString();
		if (cookie != null)
			post.addHeader("Cookie", cookie);
		post.setEntity(builder.build());
		HttpResponse response = HttpClientHelper.createDefault().execute(post);
		int code = response.getStatusLine().getStatusCode();
		// Reading the whole body consumes the entity, which lets the pooled connection be reused,
		// even on an error status.
		String body = EntityUtils.toString(response.getEntity(), "utf-8");
		// Only 200 counts as success; a 302 or 500, for example, goes to onUploadError with that
		// code, and a JSONException thrown by onUploadSuccess propagates to the caller.
		if (code == 200)
			callback.onUploadSuccess(body);
		else
			callback.onUploadError(code);
	}
}
