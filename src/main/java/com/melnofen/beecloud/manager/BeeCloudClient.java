package com.melnofen.beecloud.manager;

import android.content.Context;

import cn.beecloud.BCPay;

import com.melnofen.beecloud.PipaBeeCloudCallback;
import com.melnofen.beecloud.bean.BeeCloudData;

/** Pays a bill through BeeCloud by WeChat or Alipay. */
public class BeeCloudClient {
	public enum PayType {
		WECHAT, AlIPAYMENT
	}

	private final PayType payType;
	private final Context context;

	public BeeCloudClient(PayType payType, Context context) {
		this.payType = payType;
		this.context = context;
	}

	/** Starts the payment; its result comes to the callback. */
	public void toPay(BeeCloudData data, PipaBeeCloudCallback callback) {
		BCPay pay = BCPay.getInstance(context);
		if (payType == PayType.WECHAT) {
			pay.reqWXPaymentAsync(data.billTitle, data.billTotalFee, data.billNum, null, callback);
		} else {
			pay.reqAliPaymentAsync(data.billTitle, data.billTotalFee, data.billNum, null, callback);
		}
	}
}
