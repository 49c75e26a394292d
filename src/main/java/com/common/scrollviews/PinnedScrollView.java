package com.common.scrollviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView with pull-down refresh: pulled down at the top, its content follows the finger (at
 * half the distance, at most setOtherRelaxHeight); past setRefreshHeight it reports
 * releaseToRefresh, and let go there it holds the content at that height and reports onRefresh
 * until release() puts it back (onReset).
 */
public class PinnedScrollView extends ScrollView {
	private static final int IDLE = 0, PULLING = 1, READY = 2, REFRESHING = 3;
	private int refreshHeight;
	private int relaxHeight;
	private float downY = -1;
	private int state = IDLE;
	private HeaderPullStateListener listener;

	public interface HeaderPullStateListener {
		void onReset();

		void releaseToRefresh();

		void onRefresh();
	}

	public PinnedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshHeight(int px) {
		refreshHeight = px;
	}

	public void setOtherRelaxHeight(int px) {
		relaxHeight = px;
	}

	public void setHeaderStateListener(HeaderPullStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && getScrollY() == 0 && state != REFRESHING && getChildCount() > 0) {
			if (downY < 0) {
				downY = ev.getY();
			}
			float pull = Math.min(Math.max((ev.getY() - downY) / 2, 0), relaxHeight);
			if (pull > 0) {
				getChildAt(0).setTranslationY(pull);
				int next = pull >= refreshHeight ? READY : PULLING;
				if (next != state && listener != null) {
					if (next == READY) {
						listener.releaseToRefresh();
					} else {
						listener.onReset();
					}
				}
				state = next;
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			downY = -1;
			if (state == READY) {
				state = REFRESHING;
				getChildAt(0).setTranslationY(refreshHeight);
				if (listener != null) {
					listener.onRefresh();
				}
				return true;
			} else if (state == PULLING) {
				release();
			}
		}
		return super.onTouchEvent(ev);
	}

	/** Ends a pull or a refresh: the content goes back to the top. */
	public void release() {
		state = IDLE;
		if (getChildCount() > 0) {
			getChildAt(0).setTranslationY(0);
		}
		if (listener != null) {
			listener.onReset();
		}
	}
}
