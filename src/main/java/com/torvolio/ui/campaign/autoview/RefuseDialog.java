/*
 * Asks for a reason when refusing a sign-up. Confirm passes the typed text as it stands, possibly
 * empty, to onConfirm, and the other listened view calls onCancel. Neither path dismisses the
 * dialog, so closing it is left to the listener.
 */
package com.torvolio.ui.campaign.autoview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.torvolio.android.changchun.R;

/**
 * 拒绝报名：填写拒绝理由
 */
public class RefuseDialog extends Dialog implements View.OnClickListener {

	private EditText et_reason;
	private onBtnClickListener listener;

	public RefuseDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_campaign_refuse);
		et_reason = (EditText) findViewById(R.id.et_reason);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	public void setOnBtnClickListener(onBtnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm) {
			// The text is not trimmed, so a reason of only whitespace arrives unchanged.
			listener.onConfirm(et_reason.getText().toString());
		} else {
			listener.onCancel();
		}
	}

	public interface onBtnClickListener {
		void onConfirm(String content);

		void onCancel();
	}
}
