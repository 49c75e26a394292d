package com.torvolio.ui.profilecenter.widgets.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.common.scrollviews.PinnedScrollView;

/**
 * PinnedScrollView that keeps one view of its content (setFloatingView) in sight: once scrolled
 * past, the view stays floatingPosition pixels below the top (drawn above the views after it from
 * API 21 on). Each scroll reports how far the content has moved up.
 */
public class SimpleFloatingScrollView extends PinnedScrollView {
	private View floating;
	private int floatingPosition;
	private OnFloatDistanceChangedListener listener;

	public interface OnFloatDistanceChangedListener {
		void onDistanceChanged(float distance);
	}

	public SimpleFloatingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatingView(View view) {
		floating = view;
		if (Build.VERSION.SDK_INT >= 21) {
			floating.setTranslationZ(1);
		}
	}

	public void setFloatingPosition(int px) {
		floatingPosition = px;
	}

	public void setListener(OnFloatDistanceChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (floating != null) {
			int top = 0;
			for (View v = floating; v != this && v != null; v = (View) v.getParent()) {
				top += v.getTop();
			}
			floating.setTranslationY(Math.max(0, t + floatingPosition - top));
		}
		if (listener != null) {
			listener.onDistanceChanged(t);
		}
	}
}
