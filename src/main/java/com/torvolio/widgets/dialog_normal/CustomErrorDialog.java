package com.torvolio.widgets.dialog_normal;

import android.content.Context;
import android.view.Gravity;

import com.torvolio.android.changchun.R;
import com.torvolio.widgets.BaseDialog;

/**
 * Message dialog with two buttons, or one after setOnceSelector. The left (or only) button reports
 * 1 and the right one 2; either closes the dialog first. Without texts the left button is "确定" and
 * the right one "取消".
 */
public class CustomErrorDialog extends BaseDialog {
	private OnClickListener listener;

	public interface OnClickListener {
		void onClick(int which);
	}

	public CustomErrorDialog(Context context) {
		this(context, context.getString(R.string.widgets_ok), context.getString(R.string.widgets_cancel));
	}

	public CustomErrorDialog(Context context, String leftText, String rightText) {
		super(context, leftText, rightText);
	}

	public void setErrorMsg(String text) {
		setMessage(text);
	}

	public void setErrorMsg(int resId) {
		setMessage(mContext.getString(resId));
	}

	public void setMsgCenter(boolean center) {
		msg.setGravity(center ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	/** Leaves one button with the given text, "确定" for null. */
	public void setOnceSelector(String text) {
		setButtons(text == null ? mContext.getString(R.string.widgets_ok) : text, null);
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onButton(int which) {
		super.onButton(which);
		if (listener != null) {
			listener.onClick(which);
		}
	}
}
