/*
 * Supplies one round avatar view per signed-up user for the campaign detail head row. setHeadData
 * keeps only the list reference. getView builds a CircleImageView for each position, sized 45dp
 * square with a 5dp right margin through DensityUtils. It shows the gray border drawable and then
 * loads the avatar from the image base url.
 */
package com.torvolio.ui.campaign.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignDetailSignUser;
import com.torvolio.utils.DensityUtils;
import com.torvolio.widgets.view.CircleImageView;

import java.util.ArrayList;

/**
 * 活动详情中报名用户的头像行：每项一个 45dp 的圆形头像，间隔 5dp。
 */
public class CampaignDetailsHeadAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CampaignDetailSignUser> headData;

	public CampaignDetailsHeadAdapter(Context context) {
		this.context = context;
	}

	public void setHeadData(ArrayList<CampaignDetailSignUser> headData) {
		this.headData = headData;
	}

	@Override
	public int getCount() {
		return headData == null ? 0 : headData.size();
	}

	@Override
	public Object getItem(int position) {
		return headData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call makes a new view.
		CircleImageView head = new CircleImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(45), DensityUtils.dp2px(45));
		params.rightMargin = DensityUtils.dp2px(5);
		head.setLayoutParams(params);
		head.setImageResource(R.drawable.border_rect_gray);
		ImgLoader.load(Constant.URL.ImageBaseUrl + headData.get(position).avatar, head);
		return head;
	}
}
