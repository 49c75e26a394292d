/*
 * Draws the 28 keys in equal slots from top to bottom and maps a touch's y to a slot. current
 * holds the slot last reported during a gesture, so sliding calls the listener only when the
 * finger enters a new key. Lifting or cancelling resets current, so the next touch reports its key
 * even if it is the same one.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvolio.android.changchun.R;

/** Vertical index bar "↑", A–Z, "#"; touching or sliding over a key reports it once. */
public class KeysVieWithOut extends View {
	private static final String[] KEYS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onTouch listener;
	private int current = -1;

	public interface onTouch {
		void onTouch(String key);
	}

	public KeysVieWithOut(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(getResources().getColor(R.color.widgets_text_light));
	}

	public void setOnTouch(onTouch listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) KEYS.length;
		for (int i = 0; i < KEYS.length; i++) {
			// The baseline sits at half of the slot height plus the text size, below the slot's
			// top. With a 20 px slot and 12 px text, it is 16 px into the slot.
			canvas.drawText(KEYS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			current = -1;
			return true;
		}
		// Clamped to 0..27, so a finger slid above or below the bar keeps reporting the end keys.
		// Example: y 150 in a 280 px bar gives 150 / 280 * 28 = 15, the key "O".
		int index = Math.max(0, Math.min(KEYS.length - 1, (int) (event.getY() / getHeight() * KEYS.length)));
		if (index != current) {
			current = index;
			if (listener != null) {
				listener.onTouch(KEYS[index]);
			}
		}
		return true;
	}
}
