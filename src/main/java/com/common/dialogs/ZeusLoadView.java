/*
 * Builds its success state onto the parent's content container, sharing one ImageView between
 * display and timing. The setters only store values, so call them before setLoading or
 * setSuccessful reads them. The same dialog instance can switch back and forth between the two
 * states.
 */
package com.common.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;

/**
 * Progress dialog that can turn into a success notice: loadingText(..).setLoading() shows the
 * spinner, successText(..).successImageResource(..).successDismissDelay(..).setSuccessful() swaps
 * it for the image and closes after the delay.
 */
public class ZeusLoadView extends CustomLoadingDialog {
	private final ImageView image;
	private String loadingText;
	private String successText;
	private int successImage;
	private int dismissDelay;
	/**
	 * Posted on image by setSuccessful and removed by setLoading, so a pending close belongs to
	 * one success state only.
	 */
	private final Runnable closer = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public ZeusLoadView(Context context) {
		super(context);
		image = new ImageView(context);
		image.setVisibility(View.GONE);
		// The spinner's layout params give the image the same size and place inside the container.
		content.addView(image, progress.getLayoutParams());
	}

	public ZeusLoadView loadingText(String text) {
		loadingText = text;
		return this;
	}

	public ZeusLoadView successText(String text) {
		successText = text;
		return this;
	}

	public ZeusLoadView successImageResource(int resId) {
		successImage = resId;
		return this;
	}

	public ZeusLoadView successDismissDelay(int millis) {
		dismissDelay = millis;
		return this;
	}

	public void setLoading() {
		// Cancels a close still pending from an earlier setSuccessful; without it the reopened
		// spinner would vanish when the old delay ran out.
		image.removeCallbacks(closer);
		progress.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
		setMessage(loadingText);
		show();
	}

	public void setSuccessful() {
		progress.setVisibility(View.GONE);
		image.setImageResource(successImage);
		image.setVisibility(View.VISIBLE);
		setMessage(successText);
		show();
		image.postDelayed(closer, dismissDelay);
	}
}
