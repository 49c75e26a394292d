/*
 * Shows a dialog with no buttons whose message is set by create, and each show posts a dismiss on
 * the message view after duration milliseconds.
 */
package com.common.dialogs;

import android.content.Context;

import com.torvolio.widgets.BaseDialog;

/** A message without buttons that closes itself a given time after it shows. */
public class ZeusToastView extends BaseDialog {
	private final long duration;

	private ZeusToastView(Context context, long duration) {
		super(context, null, null);
		this.duration = duration;
	}

	public static ZeusToastView create(Context context, String text, long duration) {
		ZeusToastView view = new ZeusToastView(context, duration);
		view.setMessage(text);
		return view;
	}

	@Override
	public void show() {
		super.show();
		// Posted after super.show, so the countdown starts once the dialog is up.
		msg.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, duration);
	}
}
