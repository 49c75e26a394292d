/*
 * Adapter over a list of level-two specs that builds each label as a fresh text view styled in
 * code rather than from a layout file. JobMenuEntrancesAdapter reads it by position and adds the
 * returned views to a flow layout.
 */
package com.torvolio.ui.jobchoosor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.jobchoose.bean.Spec2Bean;
import com.torvolio.utils.DensityUtils;

import java.util.ArrayList;

/** The level-two labels of one level-one entry of the job menu. */
public class EntrancesLableAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Spec2Bean> datas;

	public EntrancesLableAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<Spec2Bean> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Before setDatas is called the count is 0, so callers looping on getCount get no labels.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call creates a new view.
		TextView tv = new TextView(context);
		tv.setText(datas.get(position).name);
		tv.setTextSize(14);
		tv.setTextColor(Color.parseColor("#666666"));
		// The padding is 12 dp left and right and 5 dp top and bottom, converted to pixels.
		tv.setPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(5), DensityUtils.dp2px(12), DensityUtils.dp2px(5));
		tv.setBackgroundResource(R.drawable.bg_label_unselector);
		return tv;
	}
}
