/*
 * Option-list dialog shared by several pickers. options feeds an ArrayAdapter of centred rows in a
 * ListView inside BaseDialog's content frame. A tap records the index, closes the dialog, then
 * reports the item.
 */
package com.torvolio.widgets.dialog_normal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.widgets.BaseDialog;

import java.util.ArrayList;

/**
 * A list of options with a "取消" button. Tapping an option closes the dialog and reports it with its
 * position. While highlighting is on (the default), the last chosen option shows in the accent colour.
 */
public class SingleselectionsView extends BaseDialog {
	/**
	 * The adapter holds this same list, so setOptions changes it in place instead of replacing it.
	 */
	protected final ArrayList<String> options = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private itemSelectedListener listener;
	private boolean highlight = true;
	/**
	 * -1 means nothing is highlighted; any index that is not shown also highlights nothing.
	 */
	protected int selected = -1;

	public interface itemSelectedListener {
		void onItemSelected(String item, int position);
	}

	public SingleselectionsView(Context context) {
		super(context, context.getString(R.string.widgets_cancel), null);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(android.view.Gravity.CENTER);
				// Both colours are set on every call because rows are recycled; without this, a
				// reused accent row would keep its colour.
				tv.setTextColor(getContext().getResources().getColor(highlight && position == selected
						? R.color.widgets_accent : R.color.widgets_text));
				return tv;
			}
		};
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before dismiss so that a later showing highlights this choice. The
				// listener runs after the dialog has closed.
				selected = position;
				dismiss();
				if (listener != null) {
					listener.onItemSelected(options.get(position), position);
				}
			}
		});
		content.addView(list);
	}

	public void setOptions(ArrayList<String> items) {
		// The given items are copied in. selected keeps its old index, so afterwards it can point
		// at a different option.
		options.clear();
		options.addAll(items);
		adapter.notifyDataSetChanged();
	}

	public void setIsNeedHeightLighted(boolean highlight) {
		this.highlight = highlight;
	}

	public void setItemSelectedListener(itemSelectedListener listener) {
		this.listener = listener;
	}
}
