/*
 * Drives a pull-to-refresh list of applied jobs. On load it shows the jobs and paging counters
 * cached by AppliedjobsCacheUtils, or starts a refresh when nothing is cached. A pull from the top
 * resets start and total and refetches. A pull from the bottom fetches the next page only while
 * fewer rows than total are shown. Each successful response passes through handleJobs, which fills
 * the shared jobs list behind the adapter and re-caches the paging state. The presenter also
 * starts a refresh when NotiCenter delivers a FOR_APPLIEDJOB_REFRESH message while one of two
 * radio ids is selected.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobBean;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.localmodel.LocalAppliedjobs;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.modeldao.AppliedjobsCacheUtils;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.adapter.AdapterAppliedjobs;
import com.torvolio.ui.fragment.jobseeker.AppliedjobsFragment;
import com.torvolio.ui.presenter.common.JobDetailPresenter;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.presenter.noticenter.NotiCenter.MsgReader;
import com.torvolio.ui.presenter.noticenter.NotiCenter.MsgType;
import com.torvolio.ui.presenter.noticenter.NotiCenter.NotiMsg;
import com.torvolio.ui.presenter.presview.IAppliedPresentView;
import com.torvolio.utils.XLog;
import com.torvolio.utils.XToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AppliedPresenter implements MsgReader {
	private IAppliedPresentView view;
	/**
	 * start is the offset of the next page and grows by the size of each returned list, count is
	 * the page size sent to the server, and total is the server's total, where 0 means unknown, so
	 * the next response sets it.
	 */
	private int start = 0;
	private int count = 20;
	private int total = 0;

	private AdapterAppliedjobs adapterJobs;
	public ArrayList<JobIntro> jobs;
	private Context context;

	private LocalAppliedjobs cache;
	private static final String tag = AppliedPresenter.class.getSimpleName();

	public AppliedPresenter(Context context) {
		this.context = context;
		// Registering here lets NotiCenter deliver messages to noNewMsg for the presenter's
		// lifetime.
		NotiCenter.register(this);
	}

	public void setPresentView(IAppliedPresentView view) {
		this.view = view;
	}

	public void didFinishLoading() {
		XLog.d(tag, "didFinishLoading");
		view.setMode(Mode.BOTH);
		cache = AppliedjobsCacheUtils.getCacheAppliedJobs();
		if (jobs != null) {
			XLog.d(tag, "Clear History Data");
			// Old rows are cleared before the cache is reloaded, so calling this again does not
			// duplicate jobs.
			jobs.clear();
			if (adapterJobs != null) {
				adapterJobs.notifyDataSetChanged();
			}
		}
		if (cache != null) {
			if (cache.jobs != null && cache.jobs.size() > 0) {
				XLog.d(tag, "Cache Jobs Num --> " + cache.jobs.size());
				if (jobs == null) {
					jobs = new ArrayList<JobIntro>();
				}
				// The adapter is created and attached once and keeps the same jobs object, so the
				// list must be changed in place, never replaced.
				if (adapterJobs == null) {
					adapterJobs = new AdapterAppliedjobs(context);
					adapterJobs.setData(jobs);
					view.setAdapter(adapterJobs);
				}
				jobs.addAll(cache.jobs);
				adapterJobs.notifyDataSetChanged();
				start = cache.start;
				count = cache.count;
				total = cache.total;
				// When cached rows exist, a refresh starts only if the fragment's flag asks for
				// one, and the flag is reset so it fires once.
				if (AppliedjobsFragment.apl_job_need_ref) {
					AppliedjobsFragment.apl_job_need_ref = false;
					view.startRefresh();
				}
			} else {
				view.startRefresh();
			}
		} else {
			view.startRefresh();
		}
	}

	public void didOnExit() {

	}

	public void requestFromTop() {
		MobclickAgent.onEvent(context, "pipa_seeker_apply_from_top");
		start = 0;
		total = 0;
		requestJobs();
	}

	public void requestFromBottom() {
		MobclickAgent.onEvent(context, "pipa_seeker_apply_from_bottom");
		// Example: with total 45 and 40 rows shown, another page is requested; with 45 rows shown,
		// or with no adapter yet, the toast appears and pulling from the end is turned off.
		if (start <= total && adapterJobs != null && adapterJobs.getCount() < total) {
			requestJobs();
		} else {
			XToast.show("没有更多的应聘职位了");
			view.refreshCompete();
			view.setMode(Mode.PULL_FROM_START);
		}
	}

	private void handleJobs(JobBean bean) {
		if (jobs == null) {
			jobs = new ArrayList<JobIntro>();
			adapterJobs = new AdapterAppliedjobs(context);
			adapterJobs.setData(jobs);
			view.setAdapter(adapterJobs);
		}
		// total is 0 only before the first response or after requestFromTop. If the page size
		// exceeds it (count 20, total 12), no second page exists and only pull-from-start stays
		// enabled.
		if (total == 0) {
			total = bean.total;
			if (count > total) {
				view.setMode(Mode.PULL_FROM_START);
			} else {
				view.setMode(Mode.BOTH);
			}
		}
		// start is still 0 for a first page, so a FOR_SYS_REFRESH message is posted and the old
		// rows are cleared before the new page is appended.
		if (start == 0) {
			XLog.d(NotiCenter.tag,"Applied Post Refresh Request");
			NotiMsg msg = NotiCenter.obtain();
			msg.type = MsgType.FOR_SYS_REFRESH;
			msg.post(this);
			if (jobs.size() > 0) {
				jobs.clear();
				adapterJobs.notifyDataSetChanged();
			}
		}
		if (bean.list != null) {
			// start advances by the rows actually returned, for example from 0 to 20, so the next
			// request asks for the following offset.
			start = start + bean.list.size();
			jobs.addAll(bean.list);
		}
		if (jobs.size() == 0) {
			view.isEmpty();
		} else {
			adapterJobs.notifyDataSetChanged();
			// The cache is written only when rows exist; an empty result shows the empty state and
			// leaves the cache untouched.
			AppliedjobsCacheUtils.cacheJobs(cache, start, count, total, jobs);
		}
	}

	public void onItemclick(int position) {
		MobclickAgent.onEvent(context, "pipa_seeker_job_details");
		// position indexes jobs directly, so it must match the adapter's row order.
		final JobIntro job = jobs.get(position);
		Intent intent = new Intent(context, JobDetailActivity.class);
		JobDetailPresenter.comeFromType = JobDetailPresenter.comeType2;
		intent.putExtra("JobIntro", job);
		intent.putExtra("apply", 1);
		XLog.d(tag, "job title " + job.job_title);
		XLog.d(tag, "status " + job.status);
		XLog.d(tag, "is_new " + job.is_new);
		XLog.d(tag, "date " + job.date_added);
		String status  = "已申请";
		intent.putExtra("status", status);
		((Activity) context).startActivity(intent);
	}

	// 异步广播接受
	@Override
	public void noNewMsg(NotiMsg msg) {
		if (msg.type == MsgType.FOR_APPLIEDJOB_REFRESH) {
			XLog.d(NotiCenter.tag,"Applied Jobs Receive A Msg ");
			// A refresh runs only when Global.RADIO_ID holds one of these two ids.
			if (Global.RADIO_ID == R.id.rb_fir || Global.RADIO_ID == R.id.applied_jobs) {
				XLog.d(NotiCenter.tag,"Applied Jobs Refresh");
				view.startRefresh();
			}
		}
	}

	private synchronized void requestJobs() {
		XLog.d(tag,"requestJobs");
		NetBaseHelper.setIsHide(true);
		HttpParams params = new HttpParams();
		params.put("start", start + "");
		params.put("count", count + "");
		String url = Constant.URL.BaseUrl + "getjoblist";
		PipaApp.getHttpClient().get(url, params,
				new TorvolioHttpCallBack<JobBean>(context, JobBean.class) {
					{
						// The instance initializer turns off the callback's loading view for this
						// request.
						setIsNeedLoadView(false);
					}

					@Override
					public void onSuccess(JobBean t) {
						// Every outcome ends the refresh animation; a server error also disables
						// pulling in both directions.
						AppliedPresenter.this.view.refreshCompete();
						handleJobs(t);
					}

					@Override
					public void onServerError(String errorMsg, int errorCode) {
						super.onServerError(errorMsg, errorCode);
						AppliedPresenter.this.view.refreshCompete();
						AppliedPresenter.this.view.setMode(Mode.DISABLED);
					}

					@Override
					public void onFailure(Throwable arg0, int arg1,
							String arg2) {
						super.onFailure(arg0, arg1, arg2);
						AppliedPresenter.this.view.refreshCompete();
					}

				});
	}
}
