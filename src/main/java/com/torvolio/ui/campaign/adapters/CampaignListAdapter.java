/*
 * Renders campaign summaries into list rows that show a logo, signup status, title, time span and
 * a combined place text. getView reuses rows through a ViewHolder kept in the row tag. It hands
 * each CampaignBean to setViewContent, which refills every field on each bind.
 */
package com.torvolio.ui.campaign.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignBean;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.view.RoundRectLeftImageView;

import java.util.ArrayList;

public class CampaignListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CampaignBean> arrayList;
	private LayoutInflater layoutInflater;///装配器
	

	public CampaignListAdapter(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	public void setData(ArrayList<CampaignBean> arrayList) {
		this.arrayList = arrayList;
	}


	@Override
	public int getCount() {
		// The list is null before setData is called and is then shown as empty.
		return arrayList == null ? 0 : arrayList.size();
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
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.campaign_list_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		setViewContent(viewHolder,arrayList.get(position));
		return convertView;
	}
	
	public class ViewHolder{
		RoundRectLeftImageView iv_enroll_bg;
		TextView tv_enroll,campaign_name,campaign_time,campaign_local;
		
		public ViewHolder(View parent) {
			iv_enroll_bg = (RoundRectLeftImageView) parent.findViewById(R.id.iv_enroll_bg);
			tv_enroll = (TextView) parent.findViewById(R.id.tv_enroll);
			campaign_name = (TextView) parent.findViewById(R.id.campaign_name);
			campaign_time = (TextView) parent.findViewById(R.id.campaign_time);
			campaign_local = (TextView) parent.findViewById(R.id.campaign_local);
		}
	}

	public void setViewContent(ViewHolder viewHolder, CampaignBean campaignBean) {
		viewHolder.iv_enroll_bg.setBoolean(new boolean[]{true, false, true, false});
		String url = Constant.URL.ImageBaseUrl + campaignBean.logo;
		ImgLoader.load(url, viewHolder.iv_enroll_bg);
		
		// With no signups, the label reads as ongoing unless signup_ended is "1", which switches
		// it to the ended text. Otherwise the count is put before the enroll suffix, so 5 gives
		// "5" followed by that resource text.
		if(campaignBean.signup_num == 0){
			viewHolder.tv_enroll.setText(context.getString(R.string.campaign_sign_going));
			if("1".equals(campaignBean.signup_ended)){
				viewHolder.tv_enroll.setText(context.getString(R.string.campaign_details_enroll_end));
			}
		}else{
			viewHolder.tv_enroll.setText( campaignBean.signup_num + context.getResources().getString(R.string.campaign_enroll));
		}
		viewHolder.campaign_name.setText(campaignBean.title);
		
		// Same-day campaigns show start date, start time and end time only. Other campaigns also
		// show the end date before the end time.
		if(campaignBean.is_same_day){
			viewHolder.campaign_time.setText(campaignBean.start_date+" "+campaignBean.start_time+"-"+campaignBean.end_time);
		}else{
			viewHolder.campaign_time.setText(campaignBean.start_date+" "+campaignBean.start_time+"-"+campaignBean.end_date+" "+campaignBean.end_time);	
		}
		
		
		// The region part is the state, with the city added only when both are present and the
		// state text does not already contain the city. So state "AB" with city "B" stays "AB".
		String address = "";
		if(!EmptyUtils.isEmpty(campaignBean.state)){
			address += (campaignBean.state);
		}
		if(!EmptyUtils.isEmpty(campaignBean.city) && !EmptyUtils.isEmpty(campaignBean.state) && !campaignBean.state.contains(campaignBean.city)){
			address += (campaignBean.city);
		}
		
		
		// The place part is the location followed by the street address. A null address adds
		// nothing.
		String local = "";
		if(!EmptyUtils.isEmpty(campaignBean.location)){
			local += (campaignBean.location);
		}
		local += campaignBean.address == null ? "" : campaignBean.address;
		
		// If the place part already contains the region, the place is shown alone; otherwise
		// region and place are joined. For example, region "AB" and place "CD" give "ABCD", while
		// place "ABCD" stays "ABCD". An empty region is always contained, so only the place shows.
		if(local.contains(address)){
			address = local;
		}else{
			address += local;
		}
		viewHolder.campaign_local.setText(address);
	}	
	
}
