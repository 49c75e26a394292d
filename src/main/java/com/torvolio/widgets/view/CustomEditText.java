/*
 * Loads the clear drawable once and shows it as the right compound drawable through showClear.
 * showClear runs after each text change, on each focus change and when clearability changes. A
 * touch released over the mark's area empties the text, and the text watcher then removes the
 * mark.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.torvolio.android.changchun.R;

/**
 * EditText with a clear mark on the right while it has focus and text; a tap on the mark empties
 * it. setClearable(false) turns the mark off.
 */
public class CustomEditText extends EditText {
	private final Drawable clear;
	private boolean clearable = true;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(R.drawable.widgets_clear);
		// Bounds must be set by hand because setCompoundDrawables draws each drawable with the
		// bounds it already has.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
	}

	public void setClearable(boolean clearable) {
		this.clearable = clearable;
		showClear();
	}

	public void addTextWatcher(TextWatcher watcher) {
		addTextChangedListener(watcher);
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right one is swapped between the
		// mark and null.
		setCompoundDrawables(d[0], d[1], clearable && isFocused() && length() > 0 ? clear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
		super.onFocusChanged(focused, direction, previous);
		showClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The identity check with clear means a tap empties the field only while the mark is
		// shown. The hit area is the mark's width to the left of the right padding: in a 300 px
		// view with 10 px padding and a 40 px mark, x above 250 clears.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clear
				&& event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
