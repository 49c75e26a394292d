package com.torvolio.widgets.dialog_normal;

import android.content.Context;

import java.util.ArrayList;

/** Titled list of options; the default option is highlighted and a tap reports the chosen text. */
public class CustomSingleSelectionDialog extends SingleselectionsView {
	public interface OnSelectListener {
		void onSelect(String item);
	}

	public CustomSingleSelectionDialog(Context context) {
		super(context);
	}

	public void setData(ArrayList<String> items) {
		setOptions(items);
	}

	/** null marks no option. */
	public void setDefault(String item) {
		selected = options.indexOf(item);
	}

	public void setListener(final OnSelectListener listener) {
		setItemSelectedListener(new itemSelectedListener() {
			@Override
			public void onItemSelected(String item, int position) {
				listener.onSelect(item);
			}
		});
	}
}
