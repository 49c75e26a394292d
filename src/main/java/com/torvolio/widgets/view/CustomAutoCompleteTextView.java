/*
 * Adds only setOutWatcher, which registers the given watcher next to any others, so the owner sees
 * every text change.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** AutoCompleteTextView that lets its owner watch the text (setOutWatcher). */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOutWatcher(TextWatcher watcher) {
		addTextChangedListener(watcher);
	}
}
