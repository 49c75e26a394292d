package com.torvolio.ui.profilecenter.widgets.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;

/** Card with a title line and text lines below it. */
class InfoCardView extends LinearLayout {

	InfoCardView(Context context, AttributeSet attrs, int titleRes) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		addLine(context.getString(titleRes)).setTextSize(17);
	}

	private TextView addLine(String text) {
		TextView line = new TextView(getContext());
		line.setTextColor(getResources().getColor(R.color.widgets_text));
		line.setText(text);
		addView(line);
		return line;
	}

	/** Replaces the lines under the title; each line is a format string and its value ("" for null). */
	void setLines(Object... formatsAndValues) {
		removeViews(1, getChildCount() - 1);
		for (int i = 0; i < formatsAndValues.length; i += 2) {
			Object value = formatsAndValues[i + 1];
			addLine(getContext().getString((Integer) formatsAndValues[i], value == null ? "" : value));
		}
	}
}
