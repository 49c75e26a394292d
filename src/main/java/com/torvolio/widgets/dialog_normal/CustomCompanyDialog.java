package com.torvolio.widgets.dialog_normal;

import android.content.Context;

import com.torvolio.utils.DensityUtils;

/** CustomErrorDialog with a title whose size and paddings, like the message's, can be set. */
public class CustomCompanyDialog extends CustomErrorDialog {

	public CustomCompanyDialog(Context context) {
		super(context);
	}

	/** Size in sp. */
	public void setTitleSize(int size) {
		title.setTextSize(size);
	}

	/** Paddings in dp. */
	public void setMsgPadding(int left, int top, int right, int bottom) {
		msg.setPadding(DensityUtils.dp2px(left), DensityUtils.dp2px(top), DensityUtils.dp2px(right), DensityUtils.dp2px(bottom));
	}

	/** Paddings in dp. */
	public void setTitlePadding(int left, int top, int right, int bottom) {
		title.setPadding(DensityUtils.dp2px(left), DensityUtils.dp2px(top), DensityUtils.dp2px(right), DensityUtils.dp2px(bottom));
	}
}
