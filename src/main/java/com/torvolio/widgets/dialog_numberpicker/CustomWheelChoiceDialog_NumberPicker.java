/*
 * Single-picker dialog that reports the displayed text of the picked value, not the number.
 */
package com.torvolio.widgets.dialog_numberpicker;

import android.content.Context;
import android.widget.NumberPicker;

/** One picker; "确定" reports the value it shows. */
public class CustomWheelChoiceDialog_NumberPicker extends PickerDialog {
	private final NumberPicker wheel;
	private SelectionListener listener;

	public interface SelectionListener {
		void onSelected(String selectOne);
	}

	public CustomWheelChoiceDialog_NumberPicker(Context context) {
		super(context);
		// Starts with one value, 0, shown as "0" because suffix 0 adds no text.
		wheel = picker(0, 0, 0);
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	void onPicked() {
		if (listener != null) {
			// Displayed texts start at index 0 for the minimum, so value minus minimum finds the
			// text; min 3 and value 5 give index 2.
			listener.onSelected(wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()]);
		}
	}
}
