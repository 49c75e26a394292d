/*
 * Flow layout in which onMeasure and onLayout walk the children in the same order with the same
 * wrap rule. The height reported by onMeasure therefore matches where onLayout places the
 * children. Children that are GONE are skipped and take no space.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, wrapping into new lines, with a small gap between them. */
public class CustomLinesView extends ViewGroup {
	private final int gap;

	public CustomLinesView(Context context) {
		this(context, null);
	}

	public CustomLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, used both between children on a line and between lines.
		gap = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A child wraps only if it is not the first on its line, so a child wider than the row
			// still gets a line of its own. Example: width 300, gap 8, children 120 wide give x of
			// 0 and 128. At x 256 the third child wraps, because 256 + 120 > 300.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			// The gap after the last child on a line adds to x but never to the height.
			x += child.getMeasuredWidth() + gap;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The width is always the full size given. The height is the line heights plus the gaps
		// between lines plus padding, passed through resolveSize against the parent's spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Here width is the right edge minus the right padding, in the view's own coordinates. x
		// starts at the left padding, so this check wraps at the same points as onMeasure.
		int width = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
				x = getPaddingLeft();
				y += lineHeight + gap;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + gap;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
