package com.torvolio.ui.jobchoosor.widgts.flowlayout.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.torvolio.widgets.view.CustomLinesView;

/** Flow layout of labels: the lines layout of the widgets, under the name the label screens use. */
public class LabelLayout extends CustomLinesView {

	public LabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
