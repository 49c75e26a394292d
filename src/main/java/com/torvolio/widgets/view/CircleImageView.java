/*
 * Clips the normal ImageView drawing to the largest circle centred in the view. When the border
 * flag is set, it then strokes a white ring over the circle's edge.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView cut to a circle, with a thin white ring unless setIsNeedBord(false). */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean needBorder = true;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(Color.WHITE);
		// 2 dp in pixels, so at a density of 3 the ring is 6 px wide.
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setIsNeedBord(boolean need) {
		needBorder = need;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side, so a 100×60 view gets a circle of radius 30 centred
		// at (50, 30).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// save and restore bracket the clip, so the border drawn afterwards is not clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (needBorder) {
			// The ring is inset by half its stroke so it lies wholly inside the circle. With
			// radius 30 and a 6 px stroke, it is drawn at 27 and covers 24 to 30.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
		}
	}
}
