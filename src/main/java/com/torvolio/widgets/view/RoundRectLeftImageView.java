/*
 * Clips the normal ImageView drawing to a rounded rectangle the size of the view. Each corner gets
 * a 4 dp radius or none, as its flag says.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners; setBoolean picks which ones (top-left, top-right, bottom-left,
 * bottom-right), by default the two on the left.
 */
public class RoundRectLeftImageView extends ImageView {
	private final Path clip = new Path();
	private boolean[] corners = { true, false, true, false };

	public RoundRectLeftImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBoolean(boolean[] corners) {
		// The array is stored as given. Four entries are read on each draw, so it needs at least
		// four.
		this.corners = corners;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = 4 * getResources().getDisplayMetrics().density;
		float tl = corners[0] ? r : 0, tr = corners[1] ? r : 0, bl = corners[2] ? r : 0, br = corners[3] ? r : 0;
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
				new float[] { tl, tl, tr, tr, br, br, bl, bl }, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
