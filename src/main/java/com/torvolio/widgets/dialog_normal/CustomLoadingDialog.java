/*
 * Progress dialog built on BaseDialog with both button texts null, so both buttons are hidden and
 * no button closes it.
 */
package com.torvolio.widgets.dialog_normal;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torvolio.widgets.BaseDialog;

/** A spinner with an optional message (setMessage), without buttons. */
public class CustomLoadingDialog extends BaseDialog {
	protected final ProgressBar progress;

	public CustomLoadingDialog(Context context) {
		super(context, null, null);
		progress = new ProgressBar(context);
		// Padding is in pixels, 24 above and below the spinner, which sits centred in the content
		// frame.
		content.setPadding(0, 24, 0, 24);
		content.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
