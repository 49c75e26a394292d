// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh):
// a platform ListView whose first header and last footer hold the refresh labels, as in the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// This is a plain ListView, whereas the library builds its own ListView subclass.
		ListView view = new ListView(context);
		FrameLayout header = new FrameLayout(context);
		header.addView(headerLabel);
		view.addHeaderView(header, null, false);
		FrameLayout footer = new FrameLayout(context);
		footer.addView(footerLabel);
		view.addFooterView(footer, null, false);
		return view;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
