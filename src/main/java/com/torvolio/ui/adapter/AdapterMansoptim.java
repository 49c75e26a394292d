/*
 * List adapter for contacts already sorted by startsKey, drawing a letter header above the first
 * contact of each group. setData only keeps the list reference and does not refresh the view.
 * getView compares each row's letter with the previous row's to decide whether to show the header.
 * It builds the second line from company and position.
 */
package com.torvolio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * 通讯录列表：按 startsKey 排好序的联系人，每个首字母的第一行上方显示该字母。
 */
public class AdapterMansoptim extends BaseAdapter {
	private Context context;
	private ArrayList<? extends HumanResponceIntro> mans;

	public AdapterMansoptim(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<? extends HumanResponceIntro> mans) {
		this.mans = mans;
	}

	@Override
	public int getCount() {
		return mans == null ? 0 : mans.size();
	}

	@Override
	public Object getItem(int position) {
		return mans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 联系人所在的字母分组 */
	public static String letter(HumanResponceIntro man) {
		// An empty or null startsKey groups under "#"; otherwise the first character is used, e.g.
		// "zhang" gives "z".
		return EmptyUtils.isEmpty(man.startsKey) ? "#" : man.startsKey.substring(0, 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mansoptim_content, null);
		}
		HumanResponceIntro man = mans.get(position);
		TextView tvLetter = ViewFindUtils.hold(R.id.mans_tv_letter, convertView);
		ImageView ivHead = ViewFindUtils.hold(R.id.mans_iv_head, convertView);
		TextView tvName = ViewFindUtils.hold(R.id.mans_tv_name, convertView);
		TextView tvCompany = ViewFindUtils.hold(R.id.mans_tv_company, convertView);
		String letter = letter(man);
		tvLetter.setText(letter);
		// A header shows on row 0 and wherever the letter differs from the row above, so unsorted
		// rows can show a letter twice; e.g. a, a, b shows headers on rows 0 and 2.
		tvLetter.setVisibility(position == 0 || !letter.equals(letter(mans.get(position - 1)))
				? View.VISIBLE : View.GONE);
		tvName.setText(man.name);
		// Missing parts are dropped, and trim removes the leading space when only position exists,
		// e.g. an empty company with position "HR" gives "HR".
		String company = (EmptyUtils.isEmpty(man.company_name) ? "" : man.company_name)
				+ (EmptyUtils.isEmpty(man.position) ? "" : " " + man.position);
		tvCompany.setText(company.trim());
		ivHead.setImageResource(R.drawable.icon_jw_portrait);
		if (!EmptyUtils.isEmpty(man.avatar)) {
			ImgLoader.load(Constant.URL.ImageBaseUrl + man.avatar, ivHead);
		}
		return convertView;
	}
}
