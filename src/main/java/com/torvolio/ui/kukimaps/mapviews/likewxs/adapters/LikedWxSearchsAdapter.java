/*
 * Shows a list of LocateMapData as rows, each with the entry's brief name above its full address.
 * The caller supplies the list with setDatas and must refresh the list view itself, because
 * setDatas sends no change notice. The count is zero until a list is set.
 */
package com.torvolio.ui.kukimaps.mapviews.likewxs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.kukimaps.bean.LocateMapData;

import java.util.ArrayList;

/**
 * Rows of the place picker: the place's name and its address.
 */
public class LikedWxSearchsAdapter extends BaseAdapter {

	private final Context mContext;
	private ArrayList<LocateMapData> mDatas;

	public LikedWxSearchsAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it appear at the next
	 * refresh.
	 */
	public void setDatas(ArrayList<LocateMapData> datas) {
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is passed in for reuse; the two text fields are
		// refilled on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_likedwx_search, parent, false);
		}
		LocateMapData data = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(data.briefAddressName);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(data.fullAddress());
		return convertView;
	}
}
