package com.torvolio.ui.presenter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter over its own copy of the items; each row is a ViewHolder from the given factory. */
public class DataAdapter extends BaseAdapter {
	private final ViewHolderItemView itemView;
	private final ArrayList<Object> data = new ArrayList<Object>();

	public DataAdapter(ViewHolderItemView itemView) {
		this.itemView = itemView;
	}

	/** Adds the items (none for null), first dropping the present ones when replace is set. */
	public void appendData(List<?> items, boolean replace) {
		if (replace) {
			data.clear();
		}
		if (items != null) {
			data.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder row;
		if (convertView == null) {
			row = itemView.getItemView();
			convertView = row.holder;
			convertView.setTag(row);
		} else {
			row = (ViewHolder) convertView.getTag();
		}
		row.setTotal(data.size());
		row.setData(position, data.get(position));
		return convertView;
	}
}
