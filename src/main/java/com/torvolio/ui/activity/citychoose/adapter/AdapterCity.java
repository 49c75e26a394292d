/*
 * Feeds the city choice ListView: each row shows its group heading, the city name and a selected
 * mark. A heading is shown only on the first row of its group, found by comparing each row's group
 * with the row above, so the list should come sorted by City.first, as CitySort does.
 */
package com.torvolio.ui.activity.citychoose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.constdatabean.City;

import java.util.ArrayList;

/**
 * City rows. Row, name and mark carry the City as tag and share the presenter's click listener.
 * A row starts a new group (letter heading) when its index letter differs from the row above.
 */
public class AdapterCity extends BaseAdapter {

	private LayoutInflater inflater;
	private View.OnClickListener listener;
	/**
	 * Starts empty, so getCount works before setDatas is called.
	 */
	private ArrayList<City> datas = new ArrayList<City>();

	public AdapterCity(Context context, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and does not refresh the view.
	 */
	public void setDatas(ArrayList<City> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * first must be non-empty. An ASCII first character gives that letter in upper case, so
	 * "changchun" gives "C"; any other character makes the whole first value the heading.
	 */
	private String group(int position) {
		String first = datas.get(position).first;
		return first.charAt(0) < 128 ? first.substring(0, 1).toUpperCase() : first;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_city, parent, false);
		}
		City city = datas.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
		String group = group(position);
		// Example: rows "beijing", "baoding", "changchun" show heading B, no heading, then heading
		// C.
		letter.setVisibility(position == 0 || !group.equals(group(position - 1)) ? View.VISIBLE : View.GONE);
		letter.setText(group);
		View row = convertView.findViewById(R.id.ll_city);
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		View checked = convertView.findViewById(R.id.city_checked);
		name.setText(city.city);
		checked.setVisibility(city.isSelect ? View.VISIBLE : View.INVISIBLE);
		// All three views carry the City as tag, so the listener finds it whichever part is
		// tapped.
		for (View v : new View[] { row, name, checked }) {
			v.setTag(city);
			v.setOnClickListener(listener);
		}
		return convertView;
	}
}
