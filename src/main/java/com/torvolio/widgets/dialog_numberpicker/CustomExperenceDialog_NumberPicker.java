/*
 * Two-picker dialog for experience whose confirm button reports years times twelve plus months.
 */
package com.torvolio.widgets.dialog_numberpicker;

import android.content.Context;
import android.widget.NumberPicker;

import com.torvolio.android.changchun.R;

/** Years (0 to 50) and months of work experience; reports the total in months. */
public class CustomExperenceDialog_NumberPicker extends PickerDialog {
	private final NumberPicker years;
	private final NumberPicker months;
	private OnCompeteListener listener;

	public interface OnCompeteListener {
		void onCompete(int months);
	}

	public CustomExperenceDialog_NumberPicker(Context context) {
		super(context);
		years = picker(0, 50, R.string.widgets_year);
		months = picker(0, 11, R.string.widgets_months);
	}

	/** -1 (none) shows 0. */
	public void setDefault(int y, int m) {
		// Math.max only lifts values below 0; larger values go to NumberPicker.setValue unchanged.
		years.setValue(Math.max(y, 0));
		months.setValue(Math.max(m, 0));
	}

	public void setListener(OnCompeteListener listener) {
		this.listener = listener;
	}

	@Override
	void onPicked() {
		if (listener != null) {
			// Example: 3 years and 5 months give 3 * 12 + 5 = 41.
			listener.onCompete(years.getValue() * 12 + months.getValue());
		}
	}
}
