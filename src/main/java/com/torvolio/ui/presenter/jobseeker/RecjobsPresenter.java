/*
 * Drives a recommended-jobs screen: it shows cached jobs and banners first, then fetches fresh
 * banners and a paged job list from the server and pushes both into an IRecjobsPresentView. Job
 * pages flow from requestJobs through handleJobs into one shared list and adapter, and each first
 * page triggers a profile fetch whose result picks the empty-state view in profileLogic. The
 * fields start, total, isTop and isRunning hold the paging and refresh state shared by the network
 * callbacks. setPresentView must be called before getData, because the cache path already calls
 * into the view.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobBean;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.jobbean.RecJobContentBean;
import com.torvolio.bean.jobbean.RecommendData;
import com.torvolio.bean.localmodel.LocalProfile;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.bean.recommendbean.RocommendBanner;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.activity.jobseeker.JsExpectioneditEditActivity;
import com.torvolio.ui.activity.jobseeker.JsFeatureseditEditActivity;
import com.torvolio.ui.adapter.AdapterRecjobs;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.campaign.ui.CampaignListActivity;
import com.torvolio.ui.jobfair.bean.JobFairModule;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.presenter.common.JobDetailPresenter;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.presenter.presview.IRecjobsPresentView;
import com.torvolio.ui.profilecenter.jsprofilecenter.uis.JsinfoActivity;
import com.torvolio.ui.tutoring.activity.TutorsListActivity;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;
import com.torvolio.utils.XToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecjobsPresenter {
	private static final String TAG=RecjobsPresenter.class.getSimpleName();
	private IRecjobsPresentView view;  
	private Context context;
	/**
	 * Offset sent as the "start" parameter, and the number of jobs loaded so far; 0 means the next
	 * response replaces the list.
	 */
	private int start=0;
	private int count=20;
	private JobBean bean;  
     public ArrayList<JobIntro> jobs;
 	private AdapterRecjobs adapterJobs;
 	private ProfileBean profileBean;
 	/**
 	 * Job count reported by the server on the first page; requestFromBottom stops paging once
 	 * start reaches it.
 	 */
 	private int total=0;
 	/**
 	 * Created on the constructing thread, so the delayed reload in didFinishLoading runs on that
 	 * thread's Looper.
 	 */
 	private Handler handler=new Handler();
 	private ArrayList<RocommendBanner> mBannerList;
 	/**
 	 * True while the latest request is a top refresh, so profileLogic only recounts new jobs for a
 	 * fresh first page.
 	 */
 	private boolean isTop=false;
 	/**
 	 * Set while a top refresh is in flight; didFinishLoading does nothing until a job or profile
 	 * callback clears it.
 	 */
 	private boolean isRunning;
 	public static String RECOMMEND_ID="recommend_id";
	public RecjobsPresenter(Context context){
		this.context=context;
	}
	public void getData(){
		 getCache();
		 requestFromTop(); 
	}
	/**
	 * Calls handleJobs with start still 0, so cached jobs fill the list the same way a first page
	 * would; requestFromTop then resets start and the network page replaces them.
	 */
	private void getCache(){
		JobBean jobData = JobDataLogic.getJobData();
		if (jobData != null) {
			this.bean = jobData;
			this.handleJobs();
		}
		RecommendData recData = JobDataLogic.getRecommendData();
		if (recData != null) {
			mBannerList = recData.content.list.banner;
			doBannerData();
		}
	}
	private void doBannerData() {
		view.setBannerData(mBannerList);
	}
	public void setPresentView(IRecjobsPresentView view){
		this.view=view;
	}
	/**
	 * After a 50 ms delay the list is emptied and the view's own refresh is started, which is
	 * expected to lead back to a top request.
	 */
	public void didFinishLoading(){
		if(!isRunning){
			NotiCenter.NotiMsg msg=NotiCenter.obtain();
			msg.type=NotiCenter.MsgType.FOR_SYS_REFRESH;
			msg.post(null);
		
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadCacheRecjobs();
				}
				
			}, 50);
		}
	}
    private void loadCacheRecjobs(){
    	view.setRefreshMode(PullToRefreshBase.Mode.BOTH);
    	if(jobs!=null){
    		jobs.clear();
    		if(adapterJobs!=null){
    			adapterJobs.notifyDataSetChanged();
			}
    	}
    	view.startRefresh();
    }
	/**
	 * Worked paging example: with total 45 and count 20, pages move start from 0 to 20, 20 to 40,
	 * then 40 to 45, after which requestFromBottom reports no more jobs.
	 */
	private void handleJobs() {
		isRunning = false;
		// First page: the list is cleared and profileBean is dropped, so the profile is always
		// fetched again for a fresh page.
		if (start == 0) {
			view.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			isTop = true;
			if (jobs != null) {
				jobs.clear();
				adapterJobs.notifyDataSetChanged();
			}
			profileBean = null;
			total = bean.total;
			Log.d("Magic", "request total = " + total);
			XLog.d(NotiCenter.tag,
					"RecjobsPresenter Post Refresh Quest");
			NotiCenter.NotiMsg msg = NotiCenter.obtain();
			msg.type = NotiCenter.MsgType.FOR_SYS_REFRESH;
			msg.post(null);
		}
		Log.d("Magic", "onsuccess start = " + start);
		start += bean.list.size();
		// The list and adapter are made only once, and later pages reuse them; the adapter gets
		// the view so it can trigger refreshes.
		if (jobs == null) {
			jobs = new ArrayList<JobIntro>();
			adapterJobs = new AdapterRecjobs(context);
			adapterJobs.setData(jobs);
			adapterJobs.setRefreshView(view);
			view.setJobsAdater(adapterJobs);
		}
		jobs.addAll(bean.list);
		adapterJobs.notifyDataSetChanged();
		// Later pages reuse the profile already fetched and go straight to profileLogic.
		if (profileBean == null) {

			requestProfile();
		}
		else {
			profileLogic();
		}
	}
	private void profileLogic(){
		view.refreshCompete();
		// The badge counts only jobs in the current page with is_new equal to 1, e.g. 3 flagged
		// jobs out of 20 shows 3.
		if (isTop && bean != null) {
			int total = 0;
			for (JobIntro ji : bean.list) {
				if (ji.is_new == 1)
					total++;
			}
			view.setShowRecNum(total);
		}
		
		// With no banners and no jobs, the empty view depends on whether the profile exists. A
		// missing profileBean counts as no profile. If banners
		// exist but there are no jobs, only the no-jobs view is shown.
		if ( (mBannerList==null 
    			     || mBannerList.size()==0) 
    			&& 
    			   (adapterJobs==null 
    			    || adapterJobs.getCount()==0)) {
    		if(profileBean!=null && profileBean.profile!=null){
    			view.setEmptyview_Widthexpec();
    		}
    		if(profileBean==null || profileBean.profile==null){
    			view.setEmptyview_Noexpec();
    		}
    		
    	} else if ((adapterJobs==null
					|| adapterJobs.getCount()==0)){
    		view.noJobsData();
    	}
	}
	/**
	 * A job_id of -1 falls back to the id field, and is_new is cleared in memory before the detail
	 * screen opens.
	 */
	public void onItemclick(int position){
		MobclickAgent.onEvent(context, "pipa_seeker_recommend_job_details");
		JobIntro ji=jobs.get(position);
		if(ji.job_id==-1){
			ji.job_id=ji.id;
		}
		if(ji.is_new==1){
			ji.is_new=0;
		}
		Intent intent=new Intent(context,JobDetailActivity.class);
		// The static origin flag has to be set before the activity starts so JobDetailPresenter
		// reads the right source.
		JobDetailPresenter.comeFromType = JobDetailPresenter.comeType1;
		intent.putExtra("JobIntro",ji);
		context.startActivity(intent);
	}
	/**
	 * Each profile-editing jump first calls ProfileCacheUtils.updateCacheTimer and sets
	 * PipaApp.RecChange before opening its edit screen.
	 */
	public void jumpToExperiences(){
		ProfileCacheUtils.updateCacheTimer();
		PipaApp.RecChange=true;
		Intent intent=new Intent(context,JsFeatureseditEditActivity.class);
		context.startActivity(intent);
	}
	public void jumpToProfile(){
		Intent intent=new Intent(context,JsinfoActivity.class);
		context.startActivity(intent);
	}
	public void jumpToBasic(){
		ProfileCacheUtils.updateCacheTimer();
		PipaApp.RecChange=true;
		Intent intent=new Intent(context,BaseInfoEditActivity.class);
		context.startActivity(intent);
	}
	public void jumpToExpections(){
		ProfileCacheUtils.updateCacheTimer();
		PipaApp.RecChange=true;
		Intent intent=new Intent(context,JsExpectioneditEditActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Banners and the first job page are requested together; their callbacks finish independently
	 * and in any order.
	 */
	public void requestFromTop(){
		isTop=true;
		start = 0;
		total = 0;
		isRunning = true;
		requestBanners();
		requestJobs();
	} 
	private void requestBanners(){
		String url=Constant.URL.BaseUrl+"getrecommendpagelist";
        PipaApp.getHttpClient().get(url, null, 
        		new TorvolioHttpCallBack<RecommendData>
        		(context,RecommendData.class){
        	{
        		setIsNeedLoadView(false);
        	}	
        		@Override
        		public void onFailure(Throwable arg0, int arg1, String arg2) {
        			super.onFailure(arg0, arg1, arg2);
        			XLog.d(TAG, arg2);
        		}
        		@Override
        		public void onSuccess(RecommendData t) {
        			super.onSuccess(t);
        			Log.d("kipeng", "doNet onSuccess ");
        			// The response is cached for the next getCache before the view is updated.
        			JobDataLogic.saveRecommendData(t);
        			XLog.d(TAG, t.content.list.banner.toString());
        			mBannerList = t.content.list.banner;
        			doBannerData();
        		}
        	});
	}
	/**
	 * isTop is cleared so profileLogic leaves the new-job badge alone for appended pages.
	 */
	public void requestFromBottom(){
		isTop=false;
		Log.d("Magic","reqrequestFromBottomuest start = "+start+" total = "+total+"");
		if(start>=total){
			MobclickAgent.onEvent(context, "pipa_seeker_recommend_refresh_from_bottom");
			XToast.show("没有更多的推荐职位了");
			view.refreshCompete();
			// With nothing left, pull-up is switched off and only pull-to-refresh from the top
			// stays enabled.
			view.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			
		}else{
			requestJobs();
		}
	}
	private void requestJobs() {
		XLog.d(TAG, "requestJobs");
		HttpParams params = new HttpParams();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		String url = Constant.URL.BaseUrl + "getjobrecommendlist";
		PipaApp.getHttpClient().get(
				url,
				params,
				new TorvolioHttpCallBack<RecJobContentBean>(context,
						RecJobContentBean.class) {
					{
						setIsNeedLoadView(false);
					}

					@Override
					public void onSuccess(RecJobContentBean t) {
						// Only the first page is cached, so the cache always holds the top of the
						// list and never a later page.
						if (start == 0)
							JobDataLogic.saveJobData(t.content);
						bean=t.content;
						handleJobs();
					}

					@Override
					public void onServerError(String errorMsg, int errorCode) {
						// On either failure the refresh spinner is stopped and isRunning cleared,
						// and start is left unchanged so the same page can be asked for again.
						super.onServerError(errorMsg, errorCode);
						view.refreshCompete();
						isRunning = false;
					}

					@Override
					public void onFailure(Throwable arg0, int arg1, String arg2) {
						super.onFailure(arg0, arg1, arg2);
						view.refreshCompete();
						isRunning = false;
					}
				});
	}
	private void requestProfile(){
		HttpParams params=new HttpParams();
		String url=Constant.URL.BaseUrl+"getprofile";
		PipaApp.getHttpClient().get(url, params,
				new TorvolioHttpCallBack<ProfileContent>(context, ProfileContent.class) {
					{
						setIsNeedLoadView(false);
					}
					@Override
					public void onSuccess(ProfileContent t) {
						super.onSuccess(t);
						// The profile is cached locally even when it is empty, and the avatar is
						// stored only when a profile body is present.
						profileBean=t.content;
						LocalProfile localProfile = new LocalProfile();
						localProfile.profileBean = profileBean;
						ProfileCacheUtils.cacheProfile(localProfile);
						if (t != null && t.content != null
								&& t.content.profile != null) {
							SP.create().put(
									"avatar",
									t.content.profile.avatar);
						}
						profileLogic();
					}

					@Override
					public void onServerError(String errorMsg, int errorCode) {
						super.onServerError(errorMsg, errorCode);
						view.refreshCompete();
						isRunning = false;
					}

					@Override
					public void onFailure(Throwable arg0, int arg1, String arg2) {
						super.onFailure(arg0, arg1, arg2);
						view.refreshCompete();
						isRunning = false;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs for success and failure alike, so the refresh indicator is always
						// stopped when the profile call ends.
						view.refreshCompete();
					}
		});
	}
	public void onBannerClick(int position){
   	 // Banners are routed by sub_type, and any type not matched is ignored.
   	 switch (mBannerList.get(position).sub_type) {
		case "tutorlist":// 家教列表
		{
			Intent intent = new Intent(context, TutorsListActivity.class);
			// List-type banners pass the banner's app_recommend_id under RECOMMEND_ID so the
			// target screen can load that recommendation.
			intent.putExtra(RECOMMEND_ID, mBannerList.get(position).api.options.app_recommend_id);
			context.startActivity(intent);
			}
			break;
		case "jobfairlist":// 招聘会列表
            {
            Bundle pb = new Bundle();
            pb.putString(RECOMMEND_ID, mBannerList.get(position).api.options.app_recommend_id);
            // The job fair jumps cast context to Activity, so this presenter must be built with an
            // Activity for these banners.
            JobFairControllCenter.JumpToCommonJobFairActivity((Activity)context, pb);
            }
            break;
        case "partylist":// 活动列表
            jumpToPartyList();
            break;
        case "tutor":// 家教外链(web)
        	{
			MobclickAgent.onEvent(context, context.getString(R.string.name_tutors_details_page));
        	String url = mBannerList.get(position).api.options.url;
        	// A Tutor is assembled from the banner's detail_data and sent along with the URL for
        	// the web view.
        	Tutor tutor = new Tutor();
        	tutor.id=mBannerList.get(position).api.options.detail_data.id;
        	 tutor.name = mBannerList.get(position).api.options.detail_data.name;
        	 tutor.price = mBannerList.get(position).api.options.detail_data.price;
        	 tutor.detail_url = url;
        	 Intent intent = new Intent(context, IntegralWebViewActivity.class);
        	 Bundle bundle=new Bundle();
             bundle.putSerializable(IntegralWebViewActivity.TUTOR, tutor);
             intent.putExtras(bundle);
        	 intent.putExtra(IntegralWebViewActivity.URL, url);
        	 intent.putExtra(IntegralWebViewActivity.BACK, true);
        	 context.startActivity(intent);
			}
			break;
        case "jobfair":// 招聘会外链(web)
        	{
        	String url = mBannerList.get(position).api.options.url;
        	JobFairModule jobFairModule = new JobFairModule();
        	jobFairModule.url = url;
        	Bundle pb = new Bundle();
            pb.putSerializable(JobFairControllCenter.h5_bean, jobFairModule);
            JobFairControllCenter.JumpToCommonJobFairDetailActivity((Activity)context, pb);
        	}
        	break;
        case "externallink":// 外链
        	{
        	String url;
        	url = mBannerList.get(position).api.options.url;
        	// An external link with an empty URL opens nothing.
        	if (!EmptyUtils.isEmpty(url)) {
        			Intent intent = new Intent(context, IntegralWebViewActivity.class);
        			intent.putExtra(IntegralWebViewActivity.URL, url);
        			intent.putExtra(IntegralWebViewActivity.BACK,true);
        			intent.putExtra(IntegralWebViewActivity.ISSHOWNAVIGATION,true);
                    context.startActivity(intent); 
					}
        	}
               	break;
        default:
			break;
		}
	}
	public void jumpToPartyList() {
		Intent intent = new Intent();
		intent.setClass(context, CampaignListActivity.class);
		context.startActivity(intent);
	}
}
