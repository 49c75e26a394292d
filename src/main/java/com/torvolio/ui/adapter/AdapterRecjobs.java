/*
 * List adapter for JobIntro rows, showing title, company, a third info line, and a new badge when
 * is_new is 1. setData only keeps the reference. notifyDataSetChanged also tells the optional
 * refresh view to show the list once there are rows. Subclasses change the third line by
 * overriding info.
 */
package com.torvolio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.presenter.presview.IRecjobsPresentView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.JobstatusLogic;
import com.torvolio.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * 推荐职位列表：职位名、公司、地点和发布时间，未看过的职位标“新”。
 */
public class AdapterRecjobs extends BaseAdapter {
	protected Context context;
	private ArrayList<JobIntro> jobs;
	private IRecjobsPresentView refreshView;

	public AdapterRecjobs(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<JobIntro> jobs) {
		this.jobs = jobs;
	}

	public void setRefreshView(IRecjobsPresentView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The base notify runs first, so the list is updated before showListData is called. With
		// zero rows or no refresh view set, nothing else happens.
		super.notifyDataSetChanged();
		// 有数据时让列表重新显示出来
		if (refreshView != null && getCount() > 0) {
			refreshView.showListData();
		}
	}

	@Override
	public int getCount() {
		return jobs == null ? 0 : jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 第三行的内容：地点和时间 */
	protected String info(JobIntro job) {
		// A missing city also drops its two-space separator, e.g. city "Changchun" gives
		// "Changchun  " followed by JobstatusLogic's text for date_added.
		String city = EmptyUtils.isEmpty(job.city) ? "" : job.city + "  ";
		return city + JobstatusLogic.getData(job.date_added);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_appliedjobs, null);
		}
		JobIntro job = jobs.get(position);
		TextView title = ViewFindUtils.hold(R.id.job_tv_title, convertView);
		TextView company = ViewFindUtils.hold(R.id.job_tv_company, convertView);
		TextView info = ViewFindUtils.hold(R.id.job_tv_info, convertView);
		View isNew = ViewFindUtils.hold(R.id.job_tv_new, convertView);
		title.setText(job.job_title);
		company.setText(job.comp_name);
		info.setText(info(job));
		// Any is_new other than 1 hides the badge, which also clears it on recycled rows.
		isNew.setVisibility(job.is_new == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
