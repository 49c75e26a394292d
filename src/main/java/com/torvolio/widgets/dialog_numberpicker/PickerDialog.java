package com.torvolio.widgets.dialog_numberpicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.torvolio.android.changchun.R;
import com.torvolio.widgets.BaseDialog;

/** Row of number pickers with "取消" and "确定"; "确定" calls onPicked. */
abstract class PickerDialog extends BaseDialog {
	private final LinearLayout row;

	PickerDialog(Context context) {
		super(context, context.getString(R.string.widgets_cancel), context.getString(R.string.widgets_ok));
		row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		content.addView(row);
	}

	/** Adds a picker of min..max whose values show with the given suffix. */
	NumberPicker picker(int min, int max, int suffix) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		range(picker, min, max, suffix == 0 ? "" : getContext().getString(suffix));
		row.addView(picker);
		return picker;
	}

	static void range(NumberPicker picker, int min, int max, String suffix) {
		String[] shown = new String[max - min + 1];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = (min + i) + suffix;
		}
		shown(picker, min, shown);
	}

	/** Gives the picker the values min, min+1 … shown as the given texts. */
	static void shown(NumberPicker picker, int min, String[] shown) {
		picker.setDisplayedValues(null);
		picker.setMinValue(min);
		picker.setMaxValue(min + shown.length - 1);
		picker.setDisplayedValues(shown);
	}

	@Override
	protected void onButton(int which) {
		super.onButton(which);
		if (which == 2) {
			onPicked();
		}
	}

	abstract void onPicked();
}
