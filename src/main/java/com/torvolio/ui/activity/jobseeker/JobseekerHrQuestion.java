/*
 * Shows the jobseeker's applied jobs as a paged pull-to-refresh list loaded from the getjoblist
 * endpoint. Pulling down calls getTop, which resets the paging state before requestJobs; pulling
 * up calls getBottom, which requests the next page only while rows are still missing. A successful
 * response goes to handleJobs, which stores the page and total, then calls getData to toggle the
 * empty view and fill the adapter, then moves start past the rows received. Row buttons carry
 * their JobIntro as the view tag, and ocl reads it to open the HR profile or the interview web
 * page.
 */
package com.torvolio.ui.activity.jobseeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobBean;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.userbean.HrBean;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.adapter.AdapterAppliedHrQuestion;
import com.torvolio.ui.presenter.common.DataAdapter;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.ui.presenter.common.ViewHolderItemView;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.utils.XLog;
import com.torvolio.utils.XToast;
import com.torvolio.utils.codehelper.CodeBaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class JobseekerHrQuestion extends Activity implements View.OnClickListener{
	
	private static final String Tag = JobseekerHrQuestion.class.getSimpleName() ;
	@InjectByName
	TextView tv_title , tv_null , tv_back ;
	@InjectByName
	RelativeLayout iv_code ;
	@InjectByName
	PullToRefreshListView lv_jobs ;
	private Context context ;
	/**
	 * Public and static so other screens can set it; onRestart clears it and only redraws the
	 * existing rows, without a new request.
	 */
	public static boolean needRef = false;
	private DataAdapter dataadapter;
	private ArrayList<JobIntro> JobData ;


	
	/**
	 * Click handler handed to every row view holder; both cases expect the clicked view's tag to
	 * hold that row's JobIntro.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jobintros_iv_hr:
				if (v.getVisibility() == View.VISIBLE){
					JobIntro job = (JobIntro)v.getTag() ;
					// Only the first HR in the list is opened; an empty or null list does nothing.
					if(job.hrlist != null && job.hrlist.size() > 0) {
						HrBean bean = job.hrlist.get(0) ;
						jumptoPersoninfo(bean);
					}
				}
				break;
			case R.id.btn_hr_question:
				jumptoComplete((JobIntro)v.getTag());
				break ;
			}
		}
	} ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this ;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jobseeker_hrquestion);
		// Fills the @InjectByName fields, so it must run before the listeners below use iv_code
		// and tv_back.
		Injection.init(this) ;
		iv_code.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		initView() ;
		PipaApp.registerActivity(this);
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(needRef) {
			needRef = false ;
			dataadapter.notifyDataSetChanged() ;
		}
	}
	private void getData() {
		if(JobData == null || JobData.size() == 0) {
			tv_null.setVisibility(View.VISIBLE) ;
			lv_jobs.setVisibility(View.GONE) ;
		}else {
			tv_null.setVisibility(View.GONE) ;
			lv_jobs.setVisibility(View.VISIBLE) ;
		}
		// Runs before handleJobs advances start, so start is still 0 for the first page; that page
		// is passed with true and later pages with false.
		if(start == 0) {
			dataadapter.appendData(JobData, true) ;
		}else {
			dataadapter.appendData(JobData, false) ;
		}
	}


	private void initView(){
		dataadapter = new DataAdapter(new ViewHolderItemView() {
			@Override
			public ViewHolder getItemView() {
				return new AdapterAppliedHrQuestion(context, ocl);
			}
		});
		lv_jobs.setAdapter(dataadapter);
		lv_jobs.setMode(PullToRefreshBase.Mode.BOTH);
		lv_jobs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getTop() ;
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getBottom() ;
				}
			}
			
		}) ;
		lv_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is one less than the list position because the pull-to-refresh
				// list counts its loading header first; position 0 is ignored.
				int p = position -1 ;
				if(p >= 0) {
					MobclickAgent.onEvent(context, "pipa_seeker_job_details");
					JobIntro job = (JobIntro) dataadapter.getItem(p) ;
					Intent intent = new Intent(context, JobDetailActivity.class) ;
					intent.putExtra("JobIntro", job) ;
					String status = "已申请" ;
					intent.putExtra("status", status) ;
					((Activity)context).startActivity(intent) ;
				}
			}
			
		}) ;
	}

	public void refreshCompete() {
		lv_jobs.postDelayed(new Runnable() {
			public void run() {
				lv_jobs.onRefreshComplete();
			}
		}, 150);
	}
	
	/**
	 * Posted so it runs after the list has laid out the appended rows, letting count minus one
	 * select the true last row.
	 */
	public void setSelectionBottom(){
		lv_jobs.post(new Runnable() {
			@Override
			public void run() {
				lv_jobs.getRefreshableView().setSelection(lv_jobs.getRefreshableView().getCount() - 1);
			}
		});
	}
	
	/**
	 * start is the offset of the next page, count the page size and total the server's row count
	 * from the last response.
	 */
	private int start = 0 ;
	private int count = 20 ;
	private int total = 0 ;
	protected void getBottom() {
		// Example with total 45: after two pages start and the adapter count are 40, so a third
		// request is made; after it both are 45, so the toast shows, pull-up is switched off and
		// the list scrolls to the end.
		if(start <= total && dataadapter.getCount() < total) {
			requestJobs() ;
		}else {
			XToast.show("没有更多的应聘职位了") ;
			lv_jobs.onRefreshComplete() ;
			lv_jobs.setMode(PullToRefreshBase.Mode.PULL_FROM_START) ;
			setSelectionBottom() ;
		}

	}
	
	protected void getTop() {
		start = 0 ;
		// Resetting total here means a reload never reuses the old count.
		total = 0 ;
		requestJobs() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish() ;
			break;
		case R.id.iv_code:
			CodeBaseHelper.showFuncsView(context) ;
			break ;
		default:
			break;
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    	// Delayed so the list is attached before setRefreshing starts the refresh that loads the
    	// first page on every resume.
    	lv_jobs.postDelayed(new Runnable() {

			@Override
			public void run() {
		        lv_jobs.setRefreshing();
			}
		}, 150) ;
    }
    
    
    protected void jumptoComplete(JobIntro job) {
    	MobclickAgent.onEvent(context, "pipa_seeker_update_selfinfo");
    	// The interview page is addressed by the row's jobseeker and company ids on the current
    	// network's host.
    	String ta_url = Constant.getNetTYpe()+"/index.php/apps/interview/interview?jobseekerid="
    			+job.jobseeker_id+"&companyid="+job.company_id;
    	Intent intent = new Intent(context, IntegralWebViewActivity.class);
		intent.putExtra(IntegralWebViewActivity.URL, ta_url);
		intent.putExtra(IntegralWebViewActivity.BACK, true);
		intent.putExtra(IntegralWebViewActivity.ISSHOWNAVIGATION, true);
		intent.putExtra(IntegralWebViewActivity.TITLE, getString(R.string.layout_hr_questions_title));
		context.startActivity(intent);
    }
    
    
    
    protected void jumptoPersoninfo(HrBean bean) {
		Intent intent = new Intent(context, OtherUserIndexActivity_Version160.class);
		intent.putExtra("userid", ""+bean.user_id);
		intent.putExtra("hash",bean.hash);
		context.startActivity(intent) ;
    }
    
    private void handleJobs(JobBean bean) {
    	   if(bean != null && bean.list != null) {
    		   JobData = bean.list ;
    		   total = bean.total ;
    		   // When every row fits in one page, for example total 12 with count 20, pull-up is
    		   // disabled at once; total equal to 20 keeps it, and getBottom then handles the
    		   // empty pull.
    		   if(count > total) 
    			   lv_jobs.setMode(PullToRefreshBase.Mode.PULL_FROM_START) ;
    		   getData() ;
    		   // Advances by the rows actually returned, not by count, so a short last page leaves
    		   // start equal to total.
    		   start += bean.list.size() ;
    	   }
       }

	
    /**
     * Sends the current start and count as the paging window; the list type, stats and sort values
     * are fixed.
     */
    private synchronized void requestJobs() {
		XLog.d(Tag, "requestJobs");
        NetBaseHelper.setIsHide(true);
		HttpParams param = new HttpParams();
		param.put("type", "applied");
		param.put("stats", 1);
		param.put("sort", "time");
		param.put("start", start);
		param.put("count", count);
		String url = Constant.URL.BaseUrl + "getjoblist";
		PipaApp.getHttpClient().get(url, param,  new TorvolioHttpCallBack<JobBean>(context, JobBean.class) {
            {
                setIsNeedLoadView(false);
            }
			@Override
			public void onSuccess(JobBean t) {
				lv_jobs.onRefreshComplete();
				handleJobs(t) ;
			}
			
            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                // After a server error both pull directions stay disabled until the mode is set
                // again elsewhere.
                lv_jobs.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            
            @Override
            public void onFailure(Throwable error, int statusCode, String responseString) {
                super.onFailure(error, statusCode, responseString);
                // A failed request only ends the spinner; start and total are left as they were,
                // so the same page is asked for on the next pull.
                lv_jobs.onRefreshComplete();
            }
		});
	}
    
}
