// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not
// served as a jar): a vertical layout around a refreshable view; a drag down at its top or up at
// its bottom, as the mode permits, or setRefreshing() starts a refresh, shown by a label, and calls
// the refresh listener; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final TextView headerLabel;
	protected final TextView footerLabel;
	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private float downY;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerLabel = label(context);
		footerLabel = label(context);
		refreshableView = createRefreshableView(context, attrs);
		if (headerLabel.getParent() == null)
			super.addView(headerLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		if (footerLabel.getParent() == null)
			super.addView(footerLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Builds the inner view; it may place the labels itself (a list puts them in its header/footer). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private static TextView label(Context context) {
		TextView tv = new TextView(context);
		tv.setText("正在刷新…");
		tv.setGravity(android.view.Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(GONE);
		return tv;
	}

	/** Children given in layout XML go into the refreshable view, as in the library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup)
			((ViewGroup) refreshableView).addView(child, index, params);
		else
			super.addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	/** The direction of the running or last refresh; BOTH counts as PULL_FROM_START until a pull. */
	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
		this.listener = null;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Shows the refreshing state and calls the listener, whatever the mode. */
	public final void setRefreshing(boolean doScroll) {
		if (!refreshing)
			startRefresh(currentMode);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerLabel.setVisibility(GONE);
		footerLabel.setVisibility(GONE);
	}

	private void startRefresh(Mode from) {
		currentMode = from;
		refreshing = true;
		(from == Mode.PULL_FROM_END ? footerLabel : headerLabel).setVisibility(VISIBLE);
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (from == Mode.PULL_FROM_END)
				listener2.onPullUpToRefresh(this);
			else
				listener2.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = e.getY() - downY;
			float pull = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
			if (dy > pull && mode.permitsPullFromStart() && !refreshableView.canScrollVertically(-1)) {
				startRefresh(Mode.PULL_FROM_START);
				return true;
			}
			if (dy < -pull && mode.permitsPullFromEnd() && !refreshableView.canScrollVertically(1)) {
				startRefresh(Mode.PULL_FROM_END);
				return true;
			}
		}
		return false;
	}
}
