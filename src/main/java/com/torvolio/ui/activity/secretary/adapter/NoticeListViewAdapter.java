/*
 * Shows a list of notices in two row layouts and, on tap, opens the screen that matches each
 * notice's type. The adapter reads the current user type from SP once at construction and keeps it
 * for the whole adapter. getItemViewType chooses the row layout, and getView fills it from the
 * shared afterTreatment list. Only the expandable layout wires a click that goes through
 * jumpActivity. That method hands off to addModule, JumpCampaignDetail, JumpTutorDetail or
 * handleAdMessage, each reading the same list entry.
 */
package com.torvolio.ui.activity.secretary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.activity.secretary.activity.NoticeWebViewActivity;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;
import com.torvolio.ui.activity.secretary.data.NoticeStringConstant;
import com.torvolio.ui.activity.secretary.tools.NoticeDateUtils;
import com.torvolio.ui.activity.secretary.tools.NoticeHtmlFilter;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.jobfair.bean.JobFairModule;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.utils.EmptyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoticeListViewAdapter extends BaseAdapter{
	/**
	 * Must equal the number of distinct values getItemViewType can return (0 and 1), because
	 * ListView keeps a recycler bucket per view type.
	 */
	private int modelCount = 2;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The single data source for counting, layout choice, binding and click routing; it is
	 * replaced wholesale by setNoticeEntities.
	 */
	private ArrayList<NoticeContentBeanListBasic> afterTreatment;
	private NoticeStringConstant noticeStringConstant;
	//User type
	private boolean isJobseeker = false;
	public NoticeListViewAdapter(Context context,ArrayList<NoticeContentBeanListBasic> afterTreatment,
			NoticeStringConstant noticeStringConstant){
		this.context = context;
		this.layoutInflater=LayoutInflater.from(this.context);
		this.afterTreatment = afterTreatment;
		this.noticeStringConstant = noticeStringConstant;
		
		String userType;
		// A missing or empty user_type is treated as "jobseeker", so only a stored value other
		// than "jobseeker" makes isJobseeker false.
		userType = SP.create().get("user_type");
		if(EmptyUtils.isEmpty(userType)){
			userType = "jobseeker";
		}
		if(!userType.equals("jobseeker")){
			isJobseeker = false;
		}else{
			isJobseeker = true;
		}
		
	}
	/**
	 * Set up data
	 * @param afterTreatment
	 */
	public void setNoticeEntities(ArrayList<NoticeContentBeanListBasic> afterTreatment){
		// The list is stored by reference rather than copied, and notifyDataSetChanged makes the
		// ListView rebind all visible rows.
		this.afterTreatment = afterTreatment;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows until data is set.
		return afterTreatment==null ? 0 : afterTreatment.size();
	}

	@Override
	public Object getItem(int position) {
		return this.afterTreatment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Later checks override earlier ones: templateB gives 1, but an empty type or one not in
		// NoticeStringConstant.getArray(true) falls back to 0. Example: template equal to
		// templateB with type "ad" returns 1 only if "ad" is in that array, otherwise 0. Any
		// unmatched template also stays 0.
		int type = 0;
		if(noticeStringConstant.templateA.equals(afterTreatment.get(position).template)){
			type = 0;
		}
		if(noticeStringConstant.templateB.equals(afterTreatment.get(position).template)){
			type = 1;
		}
		if(EmptyUtils.isEmpty(afterTreatment.get(position).type) || !NoticeStringConstant.getArray(true).contains(afterTreatment.get(position).type)){
			type = 0;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return modelCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each time row 0 is bound, the first notice's subject and raw date string are written to
		// SP under "lastnoticcontent" and "lastnotictime". This happens again whenever row 0
		// scrolls back into view.
		if(position == 0){
			SP.create().put("lastnoticcontent", afterTreatment.get(0).subject);
			SP.create().put("lastnotictime", afterTreatment.get(0).date);
		}
		int nodeModle = getItemViewType(position);
		ModelZeroHolder modelZeroHolder = null;
		ModelOneHolder modelOneHolder = null;
		// ListView only passes back a convertView that was built for the same view type, so the
		// cast of its tag to the matching holder class holds.
		switch(nodeModle){
		//style 0
		case 0:
			if(convertView==null){
				convertView = layoutInflater.inflate(R.layout.notice_item_single, null);
				modelZeroHolder = new ModelZeroHolder(convertView,position);
				convertView.setTag(modelZeroHolder);
			}else{
				modelZeroHolder = (ModelZeroHolder)convertView.getTag();
			}
			// date must be a numeric timestamp string; Long.parseLong throws NumberFormatException
			// otherwise. The same value feeds both the full date-time text and the month-day text.
			modelZeroHolder.tv_notice_communal_time.setText(NoticeDateUtils.timesTampToDateAndTimes(Long.parseLong(this.afterTreatment.get(position).date)));
			modelZeroHolder.tv_item_communal_title.setText(this.afterTreatment.get(position).subject);
			modelZeroHolder.tv_item_communal_date.setText(NoticeDateUtils.noticeTimesTampToMonthAndDay(Long.parseLong(this.afterTreatment.get(position).date)));
			// The message is first passed through NoticeHtmlFilter.result and then rendered as
			// styled text by Html.fromHtml.
			modelZeroHolder.tv_item_communal_html.setText(Html.fromHtml(NoticeHtmlFilter.result(this.afterTreatment.get(position).message)));
			break;
		//style 1
		case 1:
			if(convertView==null){
				convertView = layoutInflater.inflate(R.layout.notice_item_extensible, null);
				modelOneHolder = new ModelOneHolder(convertView,position);
				convertView.setTag(modelOneHolder);
			}else{
				modelOneHolder = (ModelOneHolder)convertView.getTag();
			}
			modelOneHolder.tv_notice_communal_time.setText(NoticeDateUtils.timesTampToDateAndTimes(Long.parseLong(this.afterTreatment.get(position).date)));
			modelOneHolder.tv_item_communal_title.setText(this.afterTreatment.get(position).subject);
			modelOneHolder.tv_item_communal_date.setText(NoticeDateUtils.noticeTimesTampToMonthAndDay(Long.parseLong(this.afterTreatment.get(position).date)));
			modelOneHolder.tv_item_communal_html.setText(Html.fromHtml(NoticeHtmlFilter.result(this.afterTreatment.get(position).message)));
			// The listener is set again on every bind, so a recycled row always routes to the
			// position it currently shows. Single-layout rows get no click handling at all.
			modelOneHolder.ll_extend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpActivity(position);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}
	/**
	 * Opens the page belonging to the notice at the given position
	 * @param position
	 */
	private void jumpActivity(int position){
		// Routing keys on the notice's type string. A type not matched below does nothing, and a
		// null type would throw from the string switch. Branches that cast context to Activity
		// require the adapter to have been built with an Activity.
		if(afterTreatment!=null && afterTreatment.size() > 0){
			JobFairModule jobfair = new JobFairModule();
			// One fresh Bundle per tap, filled by whichever branch runs, so no extras leak between
			// taps.
			Bundle bundle = new Bundle();
			switch(this.afterTreatment.get(position).type){
			//Recruitment information
			case "event":
				// Needs both a job id and a company id before opening the job detail screen;
				// otherwise it only shows a short toast.
				if(!EmptyUtils.isEmpty(this.afterTreatment.get(position).data.job_id) && !EmptyUtils.isEmpty(this.afterTreatment.get(position).data.company_id)){
					Intent intent = new Intent(context, JobDetailActivity.class);
					JobIntro intro = new JobIntro();
					intro.job_id = Long.parseLong(this.afterTreatment.get(position).data.job_id);
					intro.company_id = this.afterTreatment.get(position).data.company_id;
					intent.putExtra("JobIntro", intro);
					context.startActivity(intent);
				}else{
					Toast.makeText(context,"\u6d88\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				}
				break;
			//HR notification
			case "hr_event":
				// Opens the notice's own URL in NoticeWebViewActivity, passing it under the extra
				// key held in noticeStringConstant.url. An empty URL shows the toast instead.
				if(!EmptyUtils.isEmpty(this.afterTreatment.get(position).url)){
					Intent intent = new Intent(context, NoticeWebViewActivity.class);
					intent.putExtra(this.noticeStringConstant.url, this.afterTreatment.get(position).url);
					context.startActivity(intent);
				}else{
					Toast.makeText(context,"\u6d88\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				}
				break;
			//Job statistics and offer notices
			case "jobstats":
			case "offer_notify":
			case "offer_notice":
				// Both ids must be present. job_id must also be a numeric string, or
				// parseLong throws.
				if(!EmptyUtils.isEmpty(this.afterTreatment.get(position).data.job_id) && !EmptyUtils.isEmpty(this.afterTreatment.get(position).data.company_id)){
					Intent intent = new Intent(context, JobDetailActivity.class);
					JobIntro intro = new JobIntro();
					intro.job_id = Long.parseLong(this.afterTreatment.get(position).data.job_id);
					intro.company_id = this.afterTreatment.get(position).data.company_id;
					intent.putExtra("JobIntro", intro);
					context.startActivity(intent);
				}else{
					Toast.makeText(context,"\u6d88\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				}
				break;
			//Resume statistics
			case "resumestats":
				if(!EmptyUtils.isEmpty(this.afterTreatment.get(position).url)){
					Intent intent = new Intent(context, NoticeWebViewActivity.class);
					intent.putExtra(this.noticeStringConstant.url, this.afterTreatment.get(position).url);
					context.startActivity(intent);
				}else{
					Toast.makeText(context,"\u6d88\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				}
				break;
			case "jobfair_follow":
				addModule(jobfair, position, bundle);
				break;	
			case "jobfair_new_company":
				addModule(jobfair, position, bundle);
				break;	
			case "jobfair_modify":
				addModule(jobfair, position, bundle);
				break;	
			case "jobfair_like_company":
				// Tab index 1 is put into the bundle before addModule, which adds the job fair
				// bean to the same bundle.
				bundle.putInt(JobFairControllCenter.tab_index, 1);
				addModule(jobfair, position, bundle);
				break;	
			case "jobfair_enroll_jobfair":
				addModule(jobfair, position, bundle);
				break;
			case "jobfair_will_start":
				addModule(jobfair, position, bundle);
				break;	
			case "jobfair_company_new_job":
				JobFairControllCenter.JumpToCompanyDetail((Activity)context, this.afterTreatment.get(position).data.company_id,"jobfair");
				break;	
			case "jobfair_invite":
				// Category "1" goes to the company detail page for the given company id. Any other
				// category opens the job fair detail on tab 1, like jobfair_like_company.
				// data.category must not be null here.
				if(this.afterTreatment.get(position).data.category.equals("1")){
					if(!EmptyUtils.isEmpty(this.afterTreatment.get(position).data.company_id)){
						JobFairControllCenter.JumpToCompanyDetail((Activity)context, this.afterTreatment.get(position).data.company_id,"jobfair");
					}else{
						Toast.makeText(context,"\u6d88\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
					}
				}else{
					bundle.putInt(JobFairControllCenter.tab_index, 1);
					addModule(jobfair, position, bundle);
				}
				break;
			case "jobfair_company_boothinfo_update":
				addModule(jobfair, position, bundle);
				break;	
			case "common":
				// Campaign notices go to the campaign detail page by party id. Only party_comment
				// below also passes a comment id.
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "party_signup_approved":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "party_signin_success":
				CampaignControllCenter.JumpToMyCompaignActivity((Activity) context, null);
				break;
			case "party_user_signup":
				bundle.putString(CampaignControllCenter.campaign_id, this.afterTreatment.get(position).data.party_id);
				CampaignControllCenter.JumpToExamineCampaignActivity((Activity) context, bundle);
				break;
			case "party_signup_cancelled":
				// Opens the review screen for this campaign, with tab index 4 and the campaign id
				// in the bundle.
				bundle.putInt(CampaignControllCenter.tab_index, 4);
				bundle.putString(CampaignControllCenter.campaign_id, this.afterTreatment.get(position).data.party_id);
				CampaignControllCenter.JumpToExamineCampaignActivity((Activity) context, bundle);
				break;
			case "party_will_start":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "party_audit_notify":
				bundle.putInt(CampaignControllCenter.tab_index, 1);
				CampaignControllCenter.JumpToMyCompaignActivity((Activity) context, bundle);
				break;
			case "party_edit_notify":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "party_signup_succeed":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "party_pay_failed":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "party_comment":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,this.afterTreatment.get(position).data.comment_id);
				break;
			case "party_comment_notify":
				JumpCampaignDetail(bundle, this.afterTreatment.get(position).data.party_id,null);
				break;
			case "ad":
				// Only ads whose generalize_type is "party" lead anywhere; other ad kinds are
				// ignored.
				handleAdMessage(this.afterTreatment.get(position));
				break;
			case "tutor_pay_failed":
				JumpTutorDetail(bundle, position, this.afterTreatment.get(position).url);
				break;
			default:
				break;
			}
		}
	}
	
	private void JumpTutorDetail(Bundle bundle, int position, String url) {
		// Records an analytics event before opening the tutor page.
		MobclickAgent.onEvent(context, context.getString(R.string.name_tutors_details_page));
		Intent intent = new Intent(context,IntegralWebViewActivity.class);
		// The tutor's id, name and price come from the notice data and travel as a serializable
		// extra next to the URL. BACK is set to true.
		Tutor tutor = new Tutor();
		tutor.id = afterTreatment.get(position).data.id;
		tutor.name = afterTreatment.get(position).data.name;
		tutor.price = afterTreatment.get(position).data.price;
		bundle.putSerializable(IntegralWebViewActivity.TUTOR, tutor);
		intent.putExtras(bundle);
		intent.putExtra(IntegralWebViewActivity.URL, url);
		intent.putExtra(IntegralWebViewActivity.BACK, true);
		context.startActivity(intent);
	}
	
	private void JumpCampaignDetail(Bundle bundle,String partyId,String commentId){
		bundle.putString(CampaignControllCenter.partyIdKey, partyId);
		// comment_id is added only when non-empty, so a null or empty value leaves it out of the
		// bundle.
		if(!EmptyUtils.isEmpty(commentId)){
			bundle.putString("comment_id", commentId);
		}
		CampaignControllCenter.JumpToCampaignDetailsActivity((Activity) context, bundle);
	}
	
	private void handleAdMessage(NoticeContentBeanListBasic noticeBean){
		if("party".equals(noticeBean.data.generalize_type)){
			notifyTypeActvity(noticeBean.data.generalize_id, noticeBean.data.push_id);
		}
	}
	
	private void notifyTypeActvity(final String activityID, final String messageID) {
		// Uses its own new Bundle, carrying both the promoted party id and the push message id
		// under the campaign controller's keys.
		Bundle bundle = new Bundle();
		bundle.putString(CampaignControllCenter.partyIdKey,activityID);
		bundle.putString(CampaignControllCenter.adMessageID, messageID);
		CampaignControllCenter.JumpToCampaignDetailsActivity((Activity)context, bundle);
	}
	/**
	 * Jump to job fairs
	 * @param jobfair
	 * @param position
	 * @param bundle
	 */
	private void addModule(JobFairModule jobfair,int position,Bundle bundle){
		// Copies the notice's job fair fields into the passed-in bean, then derives two URLs from
		// data.jobfair_url.
		jobfair.jobfair_id = this.afterTreatment.get(position).data.jobfair_id;
		jobfair.title = this.afterTreatment.get(position).data.title;
		jobfair.state = this.afterTreatment.get(position).data.state;
		jobfair.city = this.afterTreatment.get(position).data.city;
		jobfair.address = this.afterTreatment.get(position).data.address;
		jobfair.logo = this.afterTreatment.get(position).data.logo;
		jobfair.status = this.afterTreatment.get(position).data.status;
		jobfair.start_date = this.afterTreatment.get(position).data.start_date;
		jobfair.start_time = this.afterTreatment.get(position).data.start_time;
		jobfair.end_date = this.afterTreatment.get(position).data.end_date;
		jobfair.end_time = this.afterTreatment.get(position).data.end_time;
		// jobfair_url must contain "index" at index 1 or later and a "/" after it, or substring
		// throws. Example: "a/index/b/c" gives starthttp 2 and endhttp 9. url is then "/index/b"
		// plus "/mbjobfair?jobfair_id=ID&fromtype=app", prefixed by Constant.getNetTYpe().
		// jobfair_url becomes "a/index/b" plus the same suffix.
		int starthttp = this.afterTreatment.get(position).data.jobfair_url.indexOf("index");
		int endhttp = this.afterTreatment.get(position).data.jobfair_url.lastIndexOf("/");
		jobfair.url = this.afterTreatment.get(position).data.jobfair_url.substring(starthttp-1, endhttp);
		jobfair.jobfair_url = this.afterTreatment.get(position).data.jobfair_url;
		jobfair.url = jobfair.url+"/mbjobfair?jobfair_id="+jobfair.jobfair_id+"&fromtype=app";
		jobfair.jobfair_url = jobfair.jobfair_url.substring(0, endhttp)+"/mbjobfair?jobfair_id="+jobfair.jobfair_id+"&fromtype=app";
		jobfair.url = Constant.getNetTYpe()+jobfair.url;
		// Both job fair screens get the same bundle; only isJobseeker decides which one opens.
		bundle.putSerializable(JobFairControllCenter.jobfair_detail_bean, jobfair);
		if(isJobseeker){
			JobFairControllCenter.JumpToJobSeekerJobFairDetailActivity((Activity)context, bundle);
		}else{
			JobFairControllCenter.JumpToHrJobFairDetailActivity((Activity) context, bundle);
		}
	}
	/**
	 * Caches the four text views of notice_item_single so a recycled row is rebound without
	 * repeating findViewById.
	 */
	class ModelZeroHolder{
		TextView tv_notice_communal_time = null;
		TextView tv_item_communal_title = null;
		TextView tv_item_communal_date = null;
		TextView tv_item_communal_html = null;
		ModelZeroHolder(View view,int position) {
			this.tv_notice_communal_time = (TextView) view.findViewById(R.id.tv_item_communal_time);
			tv_item_communal_title = (TextView) view.findViewById(R.id.tv_item_communal_title);
			this.tv_item_communal_date = (TextView) view.findViewById(R.id.tv_item_communal_date);
			this.tv_item_communal_html = (TextView) view.findViewById(R.id.tv_item_communal_html);
		}
	}
	/**
	 * Same as ModelZeroHolder for notice_item_extensible, plus ll_extend, the only clickable area
	 * that opens a notice's target.
	 */
	class ModelOneHolder{
		TextView tv_notice_communal_time = null;
		TextView tv_item_communal_title = null;
		TextView tv_item_communal_date = null;
		TextView tv_item_communal_html = null;
		LinearLayout ll_extend = null;
		ModelOneHolder(View view,int position) {
			this.tv_notice_communal_time = (TextView) view.findViewById(R.id.tv_item_communal_time);
			tv_item_communal_title = (TextView) view.findViewById(R.id.tv_item_communal_title);
			this.tv_item_communal_date = (TextView) view.findViewById(R.id.tv_item_communal_date);
			this.tv_item_communal_html = (TextView) view.findViewById(R.id.tv_item_communal_html);
			this.ll_extend = (LinearLayout) view.findViewById(R.id.ll_extend);
		}
	}
}
