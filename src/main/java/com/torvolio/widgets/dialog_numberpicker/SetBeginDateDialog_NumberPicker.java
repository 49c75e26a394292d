/*
 * Year-month dialog whose confirm button reports the two picker values joined as a zero-padded
 * date string.
 */
package com.torvolio.widgets.dialog_numberpicker;

import android.content.Context;
import android.widget.NumberPicker;

import com.torvolio.android.changchun.R;

import java.util.Calendar;
import java.util.Locale;

/** Year and month from firstYear to yearsAfter years past the current one; reports "yyyy-MM". */
public class SetBeginDateDialog_NumberPicker extends PickerDialog {
	private final NumberPicker year;
	private final NumberPicker month;
	private OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(String date);
	}

	public SetBeginDateDialog_NumberPicker(Context context, int firstYear, int yearsAfter) {
		super(context);
		// The last year is the current calendar year plus yearsAfter, read once when the dialog is
		// built.
		year = picker(firstYear, Calendar.getInstance().get(Calendar.YEAR) + yearsAfter, R.string.widgets_year);
		month = picker(1, 12, R.string.widgets_month);
	}

	public void setDefault(String y, String m) {
		// Both strings must parse as integers; otherwise Integer.parseInt throws
		// NumberFormatException.
		year.setValue(Integer.parseInt(y));
		month.setValue(Integer.parseInt(m));
	}

	public void setListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	void onPicked() {
		if (listener != null) {
			// %02d pads the month, so year 2015 and month 3 give "2015-03". Locale.US keeps the
			// digits ASCII.
			listener.onComplete(String.format(Locale.US, "%d-%02d", year.getValue(), month.getValue()));
		}
	}
}
