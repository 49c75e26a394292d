/*
 * Hosts the job seeker's jobs tab: a radio group switches between a recommended-jobs child and an
 * applied-jobs child, both added to this view's jobs_container through the host's fragment manager
 * and toggled by show and hide. Badge counts arrive by two routes: recNum and appliedNum through
 * the public setters, and hrNum and hasRecJobs through a callback registered on the presenter.
 * Every change goes through showNums. setPresenter and set must run before onViewCreated, which
 * loads the avatar through the presenter and hands the popup listener to the recommended child.
 * The chosen child id lives in checkId, so it survives the view being rebuilt.
 */
package com.torvolio.ui.fragment.jobseeker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Global;
import com.torvolio.ui.activity.jobseeker.JobseekerHrQuestion;
import com.torvolio.ui.presenter.jobseeker.PresenterJobseekerMain;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.codehelper.CodeBaseHelper;
import com.torvolio.widgets.view.CircleImageView;

/**
 * 职位栏：上方切换“推荐职位”(rec_jobs) 和“已申请”(applied_jobs) 两个子页，另有 HR 问答入口。
 */
public class JobsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/** 子页切换时通知主页面 */
	public interface OnTwiceChange {
		/**
		 * Receives the radio id just checked, and only while this fragment is not hidden.
		 */
		void onTwiceChange(int checkedId);
	}

	/**
	 * Handed to the recommended child in onViewCreated; a later set call reaches that child only
	 * when the view is created again.
	 */
	private RecJobsFragment.OnShowPopw onShowPopw;
	private OnTwiceChange onTwiceChange;
	private PresenterJobseekerMain parent;
	private RecJobsFragment recJobsFragment;
	private AppliedjobsFragment appliedjobsFragment;
	private RadioGroup rg_jobs;
	private CircleImageView head;
	private TextView tv_rec_new, tv_applied_new, tv_hr_num;
	/**
	 * Starts on the recommended child and is applied to the radio group again each time the view
	 * is created.
	 */
	private int checkId = R.id.rec_jobs;
	private int recNum, appliedNum, hrNum;
	/**
	 * Decides whether the recommended badge is shown, separately from recNum.
	 */
	private boolean hasRecJobs;

	public void set(RecJobsFragment.OnShowPopw onShowPopw, OnTwiceChange onTwiceChange) {
		this.onShowPopw = onShowPopw;
		this.onTwiceChange = onTwiceChange;
	}

	public void setPresenter(PresenterJobseekerMain parent) {
		this.parent = parent;
		// HR 问答的未完成数和是否有推荐职位
		parent.setChangeHrNum(new PresenterJobseekerMain.changeHRRequest() {
			@Override
			public void setNum(int num) {
				hrNum = num;
				showNums();
			}

			@Override
			public void hasRecJobs(boolean b) {
				hasRecJobs = b;
				showNums();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params declared on the layout root are not applied.
		return inflater.inflate(R.layout.fragment_jobs, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rg_jobs = (RadioGroup) ViewFindUtils.findViewById(R.id.rg_jobs, view);
		head = (CircleImageView) ViewFindUtils.findViewById(R.id.iv_head, view);
		head.setIsNeedBord(false);
		tv_rec_new = (TextView) ViewFindUtils.findViewById(R.id.tv_rec_new, view);
		tv_applied_new = (TextView) ViewFindUtils.findViewById(R.id.tv_applied_new, view);
		tv_hr_num = (TextView) ViewFindUtils.findViewById(R.id.tv_hr_num, view);
		ViewFindUtils.findViewById(R.id.iv_person, view).setOnClickListener(this);
		ViewFindUtils.findViewById(R.id.iv_code, view).setOnClickListener(this);
		ViewFindUtils.findViewById(R.id.tv_hr_question, view).setOnClickListener(this);
		// parent must already be set here, or this call throws.
		parent.loadPerson(head);
		showNums();
		// 两个子页放在本页的 jobs_container 中
		recJobsFragment = (RecJobsFragment) getFragmentManager().findFragmentByTag("rec_jobs");
		appliedjobsFragment = (AppliedjobsFragment) getFragmentManager().findFragmentByTag("applied_jobs");
		// Looking up by tag lets instances the manager already holds be reused. If either tag is
		// missing, both children are created and added, with the applied one hidden so that only
		// the recommended one shows.
		if (recJobsFragment == null || appliedjobsFragment == null) {
			recJobsFragment = new RecJobsFragment();
			appliedjobsFragment = new AppliedjobsFragment();
			// commitAllowingStateLoss still commits after the host has saved its state, where
			// commit would throw.
			getFragmentManager().beginTransaction().add(R.id.jobs_container, recJobsFragment, "rec_jobs")
					.add(R.id.jobs_container, appliedjobsFragment, "applied_jobs").hide(appliedjobsFragment)
					.commitAllowingStateLoss();
		}
		recJobsFragment.setOnShowPopw(onShowPopw);
		// The listener is set before the check, so a check that changes the selection runs
		// onCheckedChanged and shows the matching child.
		rg_jobs.setOnCheckedChangeListener(this);
		rg_jobs.check(checkId);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		checkId = id;
		boolean rec = id == R.id.rec_jobs;
		// Any id other than rec_jobs counts as applied; for example, applied_jobs shows
		// appliedjobsFragment and hides recJobsFragment.
		getFragmentManager().beginTransaction().show(rec ? recJobsFragment : appliedjobsFragment)
				.hide(rec ? appliedjobsFragment : recJobsFragment).commitAllowingStateLoss();
		if (!isHidden() && onTwiceChange != null) {
			onTwiceChange.onTwiceChange(id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_person:
			parent.jumpToProfile();
			break;
		case R.id.iv_code:
			CodeBaseHelper.showFuncsView(getActivity());
			break;
		case R.id.tv_hr_question:
			startActivity(new Intent(getActivity(), JobseekerHrQuestion.class));
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// head is null until onViewCreated has run, so a visibility change before then is skipped.
		if (!hidden && head != null) {
			parent.loadPerson(head);
		}
	}

	/** 选中子页：R.id.rec_jobs 或 R.id.applied_jobs */
	public void setCheckId(int id) {
		checkId = id;
		// Before the view exists only checkId is stored, and onViewCreated applies it.
		if (rg_jobs != null) {
			rg_jobs.check(id);
		}
	}

	/** 1: 推荐职位，2: 已申请 */
	public int getCurrentTab() {
		// Any id other than applied_jobs, including the default rec_jobs, reads as tab 1.
		return checkId == R.id.applied_jobs ? 2 : 1;
	}

	/** 回到上次访问的子页 */
	public void setCurrentTab() {
		// An id that is neither tab leaves the current selection unchanged.
		if (Global.RADIO_ID == R.id.rec_jobs || Global.RADIO_ID == R.id.applied_jobs) {
			setCheckId(Global.RADIO_ID);
		}
	}

	public void recJobNewNums(int num) {
		recNum = num;
		showNums();
	}

	public void appliedJobNewNums(int num) {
		appliedNum = num;
		showNums();
	}

	private void showNums() {
		// tv_rec_new stands for all three badges, because onViewCreated finds them together.
		if (tv_rec_new == null) {
			return;
		}
		tv_rec_new.setText(String.valueOf(recNum));
		// Unlike the other two badges, this one follows hasRecJobs rather than its count, so it
		// can show 0; for example, recNum 0 with hasRecJobs true shows "0".
		tv_rec_new.setVisibility(hasRecJobs ? View.VISIBLE : View.GONE);
		tv_applied_new.setText(String.valueOf(appliedNum));
		// A count of 0 hides the badge and a count of 3 shows "3"; the HR badge below follows the
		// same rule.
		tv_applied_new.setVisibility(appliedNum > 0 ? View.VISIBLE : View.GONE);
		tv_hr_num.setText(String.valueOf(hrNum));
		tv_hr_num.setVisibility(hrNum > 0 ? View.VISIBLE : View.GONE);
	}
}
