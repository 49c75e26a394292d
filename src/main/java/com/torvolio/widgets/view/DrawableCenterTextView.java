/*
 * Draws as a left-aligned TextView, but first shifts the canvas right. The shift centres the left
 * drawable, the drawable padding and the text as one line between the paddings. With no left
 * drawable, nothing moves.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** TextView that centres its left drawable and its text together. */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// The text is measured as a single line. Example: with 200 px of space and a body of
			// 120 px, the canvas shifts by 40.
			float body = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - body) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
