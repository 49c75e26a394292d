package com.melnofen.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.torvolio.utils.XToast;

/**
 * Takes a BeeCloud payment result onto the main thread: a paid bill goes to onsuccess; a cancelled
 * or failed one is told in a toast.
 */
public class PipaBeeCloudCallback implements BCCallback {
	/** The screen that started the payment. */
	protected final Context context;

	public PipaBeeCloudCallback(Context context) {
		this.context = context;
	}

	@Override
	public void done(final BCResult result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BCPayResult payResult = (BCPayResult) result;
				if (BCPayResult.RESULT_SUCCESS.equals(payResult.getResult())) {
					onsuccess(payResult, "支付成功");
				} else if (BCPayResult.RESULT_CANCEL.equals(payResult.getResult())) {
					XToast.show("支付已取消");
				} else {
					XToast.show("支付失败 " + payResult.getErrMsg());
				}
			}
		});
	}

	public void onsuccess(BCPayResult bcResult, String message) {
		XToast.show(message);
	}
}
