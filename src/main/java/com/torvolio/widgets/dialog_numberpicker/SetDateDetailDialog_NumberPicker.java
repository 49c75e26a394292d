package com.torvolio.widgets.dialog_numberpicker;

import android.app.Activity;
import android.widget.NumberPicker;

import com.torvolio.android.changchun.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time of day; the years run as in SetDateDialog_NumberPicker (-10, 0: this year to ten
 * years ahead). Reports "yyyy-MM-dd", "HH:mm" and the moment in milliseconds.
 */
public class SetDateDetailDialog_NumberPicker extends SetDateDialog_NumberPicker {
	private final NumberPicker hour;
	private final NumberPicker minute;
	private CompleteListener listener;

	public interface CompleteListener {
		void onComplete(String date, String time, long millis);
	}

	public SetDateDetailDialog_NumberPicker(Activity activity, int minYearsBack, int maxYearsBack) {
		super(activity, minYearsBack, maxYearsBack);
		hour = picker(0, 23, R.string.widgets_hour);
		minute = picker(0, 59, R.string.widgets_minute);
	}

	/** The title of the dialog. */
	public void setText(String text) {
		setTitle(text);
	}

	/** Month counted from 1; seconds are not picked. */
	public void setDefault(int y, int m, int d, int h, int min, int s) {
		setDefault(y, m, d);
		hour.setValue(h);
		minute.setValue(min);
	}

	public void setDefaultCurrentYearTime() {
		Calendar c = Calendar.getInstance();
		setDefault(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
	}

	public void setCompleteListener(CompleteListener listener) {
		this.listener = listener;
	}

	@Override
	void onPicked() {
		if (listener != null) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
			listener.onComplete(date(), String.format(Locale.US, "%02d:%02d", hour.getValue(), minute.getValue()),
					c.getTimeInMillis());
		}
	}
}
