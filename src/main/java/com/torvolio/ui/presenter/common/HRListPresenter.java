/*
 * Takes a list of HR entries from an intent, shows each one's name and avatar through its own
 * adapter, and opens the profile screen of a tapped entry. setIView must come first: the adapter
 * inflates rows with the stored context, and dataFromIntent hands the adapter to the stored view.
 * The list is cleared and refilled on each dataFromIntent call.
 */
package com.torvolio.ui.presenter.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.userbean.HrBean;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.presenter.presview.IHRListView;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * HR 列表：显示 Intent 中 HRLIST 带来的 HR，点击打开该 HR 的主页。
 */
public class HRListPresenter {
	public static final String HRLIST = "hrlist";
	private Context context;
	private IHRListView view;
	private ArrayList<HrBean> hrs = new ArrayList<HrBean>();
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return hrs.size();
		}

		@Override
		public Object getItem(int position) {
			return hrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// With a null parent, the layout parameters on the item's root are not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hrlist_item, null);
			}
			HrBean hr = hrs.get(position);
			ImageView head = ViewFindUtils.hold(R.id.hrlist_iv_head, convertView);
			TextView name = ViewFindUtils.hold(R.id.hrlist_tv_name, convertView);
			name.setText(hr.name);
			// The default portrait is set on every bind, so a reused row never shows the previous
			// HR's avatar while the new one loads, or when this HR has none.
			head.setImageResource(R.drawable.icon_jw_portrait);
			if (!EmptyUtils.isEmpty(hr.avatar)) {
				ImgLoader.load(Constant.URL.ImageBaseUrl + hr.avatar, head);
			}
			return convertView;
		}
	};

	public void setIView(Context context, IHRListView view) {
		this.context = context;
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	public void dataFromIntent(Intent intent) {
		hrs.clear();
		// The HRLIST extra is required, because addAll throws on a null list.
		hrs.addAll((ArrayList<HrBean>) intent.getSerializableExtra(HRLIST));
		view.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(int position) {
		HrBean hr = hrs.get(position);
		Intent intent = new Intent(context, OtherUserIndexActivity_Version160.class);
		// The user id is sent as a string built from the numeric field, together with the entry's
		// hash.
		intent.putExtra("userid", "" + hr.user_id);
		intent.putExtra("hash", hr.hash);
		context.startActivity(intent);
	}
}
