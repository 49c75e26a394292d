// Stand-in for com.hs.hshttplib.HttpCallBack (HSHttp client library, not served as a jar):
// request callbacks, called on the main thread by HSHttp (which reports no download progress).
package com.hs.hshttplib;

import java.io.File;

public abstract class HttpCallBack {
	public void onPreStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(String t) {
	}

	public void onSuccess(File f) {
	}

	/** errorNo: the HTTP status of a non-2xx reply, or -1 when no reply came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	public void onFinish() {
	}
}
