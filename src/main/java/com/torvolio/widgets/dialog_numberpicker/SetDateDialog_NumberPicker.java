/*
 * Builds year, month and day pickers through the inherited picker helper and keeps the day
 * picker's top value equal to the length of the chosen month. Changing the year or month, and
 * calling setDefault, runs fitDays. fitDays narrows or widens the day range and moves the current
 * day into it. When a pick is reported through onPicked, the listener, if one is set, receives the
 * string from date().
 */
package com.torvolio.widgets.dialog_numberpicker;

import android.content.Context;
import android.widget.NumberPicker;

import com.torvolio.android.changchun.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day, the years from maxYearsBack to minYearsBack years before the current one
 * (18, 65: birthdays of people aged 18 to 65); reports "yyyy-MM-dd".
 */
public class SetDateDialog_NumberPicker extends PickerDialog {
	protected final NumberPicker year;
	protected final NumberPicker month;
	protected final NumberPicker day;
	private CompleteListener listener;

	public interface CompleteListener {
		void onComplete(String date);
	}

	public SetDateDialog_NumberPicker(Context context, int minYearsBack, int maxYearsBack) {
		super(context);
		int now = Calendar.getInstance().get(Calendar.YEAR);
		year = picker(now - maxYearsBack, now - minYearsBack, R.string.widgets_year);
		month = picker(1, 12, R.string.widgets_month);
		day = picker(1, 31, R.string.widgets_day);
		// Only the year and month change a month's length, so only those two pickers get this
		// listener.
		NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(days);
		month.setOnValueChangedListener(days);
	}

	/** Month counted from 1. */
	public void setDefault(int y, int m, int d) {
		year.setValue(y);
		month.setValue(m);
		// fitDays runs before the day is set, so the day range already fits the chosen month when
		// the default day is applied.
		fitDays();
		day.setValue(d);
	}

	private void fitDays() {
		Calendar c = Calendar.getInstance();
		// Day 1 is set explicitly because the calendar otherwise keeps today's day. Today's 31 in
		// a 30-day month would roll into the next month, and the maximum would then be read from
		// the wrong month.
		c.set(year.getValue(), month.getValue() - 1, 1);
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The range is rebuilt only when the length changes. The current day is read first, capped
		// at the new length and set again after range() runs, so day 31 becomes 30 when April is
		// chosen.
		if (day.getMaxValue() != last) {
			int d = Math.min(day.getValue(), last);
			range(day, 1, last, getContext().getString(R.string.widgets_day));
			day.setValue(d);
		}
	}

	/**
	 * Month and day are padded to two digits, and Locale.US keeps the digits ASCII, so 2024, 3, 5
	 * gives "2024-03-05".
	 */
	protected String date() {
		return String.format(Locale.US, "%d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
	}

	public void setCompleteListener(CompleteListener listener) {
		this.listener = listener;
	}

	@Override
	void onPicked() {
		if (listener != null) {
			listener.onComplete(date());
		}
	}
}
