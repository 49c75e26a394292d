package com.torvolio.widgets.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;

import com.torvolio.widgets.view.MyListView;

/** The job list of the recommendations page; it lies in a scroll view, so it shows all its rows. */
public class SwipePositionListView extends MyListView {

	public SwipePositionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
