/*
 * Payment choice dialog that reports WECHATPAYMENT or ALIPAYMENT to its listener. The given text
 * is shown above the two options, and setAliPayNotVisibility hides the Alipay entry. A tap does
 * not dismiss the dialog itself.
 */
package com.torvolio.ui.campaign.autoview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvolio.android.changchun.R;

/**
 * 选择支付方式：微信 / 支付宝
 */
public class SwitchPaymentDialog extends Dialog implements View.OnClickListener {

	public static final int WECHATPAYMENT = 1;
	public static final int ALIPAYMENT = 2;

	private ISwitchListener listener;

	public SwitchPaymentDialog(Context context, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_switch_payment);
		((TextView) findViewById(R.id.tv_payment_text)).setText(text);
		findViewById(R.id.tv_wechat_pay).setOnClickListener(this);
		findViewById(R.id.tv_ali_pay).setOnClickListener(this);
	}

	public void setAliPayNotVisibility() {
		findViewById(R.id.tv_ali_pay).setVisibility(View.GONE);
	}

	public void setListener(ISwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only two views are listened to, so any id other than the WeChat one maps to ALIPAYMENT
		// (2).
		listener.payment(v.getId() == R.id.tv_wechat_pay ? WECHATPAYMENT : ALIPAYMENT);
	}

	public interface ISwitchListener {
		void payment(int type);
	}
}
