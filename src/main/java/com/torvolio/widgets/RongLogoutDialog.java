package com.torvolio.widgets;

import android.content.Context;

import com.torvolio.android.changchun.R;

/** Tells the user that the chat service signed this account out because it signed in elsewhere. */
public class RongLogoutDialog extends BaseDialog {

	public RongLogoutDialog(Context context) {
		super(context, context.getString(R.string.widgets_ok), null);
		setMessage(context.getString(R.string.widgets_rong_logout));
	}
}
