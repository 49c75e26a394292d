/*
 * Feeds a list of campaign cities into an AdapterView as one text row per city, sized by the
 * values given through setViewSize. The row whose position equals CampaignControllCenter.chooseId
 * is coloured as the chosen one. getView stores the current row's holder in the shared viewHolder
 * field and then calls setTextColor and setContent, which both read that field. Those two methods
 * therefore act on whichever row last passed through getView.
 */
package com.torvolio.ui.campaign.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.support.Log;
import com.torvolio.ui.campaign.bean.CampaignCity;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;

import java.util.ArrayList;

public class CampaignCityChooseAdapter extends BaseAdapter{

	private Context context;
	/**
	 * These are applied only in the ViewHolder constructor, so setViewSize must run before rows
	 * are first inflated. Recycled rows keep the sizes they were built with.
	 */
	private float itemWidth,itemHeight,textSize;
	private LayoutInflater layoutInflater;///装配器
	public ViewHolder viewHolder = null;
	private ArrayList<CampaignCity> arrayList;
	
	public CampaignCityChooseAdapter(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	public void setData(ArrayList<CampaignCity> arrayList) {
		this.arrayList = arrayList;
	}

	public void setViewSize(float itemWidth,float itemHeight,float textSize){
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.textSize = textSize;
	}
	
	@Override
	public int getCount() {
		// A null list, before setData is called, counts as an empty list.
		if (arrayList == null) {
			return 0;
		}
		Log.d("Magic", "adapter list" + arrayList.size());
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.campaign_choose_city_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		setTextColor(position );
		setContent(position);
		return convertView;
	}
	
	public class ViewHolder{
		TextView tv_city_content;
		
		public ViewHolder(View parent) {
			tv_city_content = (TextView) parent.findViewById(R.id.tv_city_content);
			// The int cast truncates the float sizes, so 120.7 becomes 120 pixels.
			tv_city_content.getLayoutParams().width = (int) itemWidth;
			tv_city_content.getLayoutParams().height = (int) itemHeight;
			tv_city_content.setTextSize(textSize);
		}
		
		
	}

	public void setContent(int position) {
		Log.d("Magic", arrayList.get(position).city);
		viewHolder.tv_city_content.setText(arrayList.get(position).city);
	}

	public void setTextColor(int position) {
		// Only the position equal to chooseId gets the highlight colour. Every other row is set to
		// grey, which also clears the highlight a recycled row may still carry.
		if(position == CampaignControllCenter.chooseId){
			viewHolder.tv_city_content.setTextColor(context.getResources().getColor(R.color.blue_text_shaixuan));
		}else {
			viewHolder.tv_city_content.setTextColor(context.getResources().getColor(R.color.gray_title_text));
		}
	}
}
