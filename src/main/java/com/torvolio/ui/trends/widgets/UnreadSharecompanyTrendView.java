/*
 * Inflates the shared-company unread-trend layout into itself. It binds no data and attaches no
 * listeners, because initWidgets has no body.
 */
package com.torvolio.ui.trends.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvolio.android.changchun.R;

public class UnreadSharecompanyTrendView extends LinearLayout{

	public UnreadSharecompanyTrendView(Context context) {
		this(context, null);
	}
	public UnreadSharecompanyTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_unreadtrend_sharecompany, this);
		initWidgets();
	}
	private void initWidgets(){

	}
}
