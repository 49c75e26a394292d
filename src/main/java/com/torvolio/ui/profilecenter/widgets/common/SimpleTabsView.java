/*
 * Tab listeners are attached once, in onFinishInflate, so only children present at inflation
 * report taps. setCurrentTabIndex still selects over all current children. A tap selects first and
 * then reports, so the listener already sees the new index through getCurrenTabIndex.
 */
package com.torvolio.ui.profilecenter.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs: its direct children, in order. A tap selects that tab and reports it;
 * setCurrentTabIndex selects without reporting. The current tab is marked selected.
 */
public class SimpleTabsView extends LinearLayout {
	/**
	 * Index of the selected tab. It starts at 0 and is kept even when out of range, in which case
	 * no child is selected.
	 */
	private int current;
	private OnTabClickedListener listener;

	public interface OnTabClickedListener {
		void onTabClicked(View view, int index);
	}

	public SimpleTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			// index is captured per child, so each listener reports its own position.
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTabIndex(index);
					if (listener != null) {
						listener.onTabClicked(v, index);
					}
				}
			});
		}
		// Applies the index chosen before inflation finished (0 by default) now that the children
		// exist.
		setCurrentTabIndex(current);
	}

	public void setCurrentTabIndex(int index) {
		current = index;
		for (int i = 0; i < getChildCount(); i++) {
			// Exactly the child at index is selected; an index outside 0 to count-1 leaves every
			// tab deselected.
			getChildAt(i).setSelected(i == index);
		}
	}

	public int getCurrenTabIndex() {
		return current;
	}

	public int getTabsCount() {
		return getChildCount();
	}

	public void setOnTabClickedListener(OnTabClickedListener listener) {
		this.listener = listener;
	}
}
