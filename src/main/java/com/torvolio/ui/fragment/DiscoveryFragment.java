/*
 * Shows the discovery screen: inflates the layout, wires its entry rows and header icons to click
 * handling, and keeps three red-dot badges in sync. The host screen must call one of the two
 * setPresenter overloads before the profile icon is tapped or the fragment is shown again, because
 * those paths call the stored parent presenter. The trends and job-fair dots are driven by
 * NotiCenter messages delivered to noNewMsg. The career-counseling dot is decided once per view
 * creation in showInforGuide and cleared on the first tap of that row.
 */
package com.torvolio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.RedPointRecordBean;
import com.torvolio.dao.modeldao.UserIdCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.presenter.hr.PresenterHrMain;
import com.torvolio.ui.presenter.jobseeker.PresenterJobseekerMain;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.trends.uis.DiscoverFriendsActivity;
import com.torvolio.ui.trends.uis.NearByActivity;
import com.torvolio.ui.tutoring.activity.TutorsListActivity;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.codehelper.CodeBaseHelper;
import com.torvolio.widgets.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class DiscoveryFragment extends Fragment implements
		View.OnClickListener, NotiCenter.MsgReader  {

	private Context context;
	private View mView;
	private View person;
	private CircleImageView head;
	private View code;
	private View nearby;
	private View friends;
	private View red_circle;
	private View discovery_jobfair;
	private View red_circle_jobfair;
	private View discovery_career_counseling;
	private View red_circle_career_counseling;
	View trans_view;
	/**
	 * Both parent references are static, so they are shared by every instance of this fragment,
	 * and the most recent setPresenter call decides which parent all of them use.
	 */
	private static PresenterJobseekerMain jsParent;
	private static PresenterHrMain hrParent;
	boolean showGuid = false;

	/**
	 * Each overload clears the other parent, so at most one of jsParent and hrParent is non-null;
	 * the else branches below rely on this to pick hrParent.
	 */
	public void setPresenter(PresenterJobseekerMain parent) {
		hrParent = null;
		jsParent = parent;
	}

	public void setPresenter(PresenterHrMain parent) {
		jsParent = null;
		hrParent = parent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup content,
			Bundle arg2) {
		context = getActivity();
		mView = inflater.inflate(R.layout.fragment_discovery, null);
		// Registering here makes this fragment receive noNewMsg callbacks from NotiCenter.
		NotiCenter.register(this);
		return mView;
	}

	@Override
	public void onViewCreated(View mView, Bundle arg1) {
		super.onViewCreated(mView, arg1);

		person = ViewFindUtils.findViewById(R.id.iv_person, this.mView);
		head = (CircleImageView) ViewFindUtils.findViewById(R.id.iv_head,
				this.mView);
		head.setIsNeedBord(false);
		code = ViewFindUtils.findViewById(R.id.iv_code, this.mView);
		red_circle = ViewFindUtils.findViewById(R.id.red_circle, this.mView);
		red_circle_jobfair = ViewFindUtils.findViewById(R.id.red_circle_jobfair, this.mView);
		nearby = ViewFindUtils.findViewById(R.id.discovery_nearby_community,
				this.mView);
		friends = ViewFindUtils.findViewById(R.id.discovery_friends_community,
				this.mView);
		discovery_jobfair = ViewFindUtils.findViewById(R.id.discovery_jobfair, this.mView);
		discovery_career_counseling = ViewFindUtils.findViewById(R.id.discovery_career_counseling, this.mView);
		red_circle_career_counseling = ViewFindUtils.findViewById(R.id.red_circle_career_counseling, this.mView);
	    trans_view = this.mView.findViewById(R.id.trans_view);
	    
		discovery_jobfair.setOnClickListener(this);
		discovery_career_counseling.setOnClickListener(this);
		trans_view.setOnClickListener(this);
		nearby.setOnClickListener(this);
		friends.setOnClickListener(this);
		person.setOnClickListener(this);
		code.setOnClickListener(this);
		// Must run after red_circle_career_counseling is looked up above, because showInforGuide
		// sets its visibility.
		showInforGuide();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.discovery_nearby_community:

			Intent intent01 = new Intent(getActivity(), NearByActivity.class);
			// REORDER_TO_FRONT brings an existing NearByActivity instance forward instead of
			// stacking a second one.
			intent01.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getActivity().startActivity(intent01);
			break;
		case R.id.discovery_friends_community:
			Intent intent02 = new Intent(context, DiscoverFriendsActivity.class);
			context.startActivity(intent02);
			break;
		case R.id.iv_person:
			if (jsParent != null) {
				jsParent.jumpToProfile();
			} else {
				hrParent.jumpToProfile();
			}
			break;
		case R.id.iv_code:
			CodeBaseHelper.showFuncsView(context);
			break;
		case R.id.discovery_jobfair:
			JobFairControllCenter.JumpToCommonJobFairActivity(getActivity(), null);
			break;
		case R.id.discovery_career_counseling:
			Intent intent13 = new Intent(context, TutorsListActivity.class);
			context.startActivity(intent13);
			// The dot is hidden and showGuid flipped to false only on the first tap; only a
			// job-seeker parent is told, the HR parent gets no update.
			if(showGuid)
			{
				red_circle_career_counseling.setVisibility(View.GONE);
				showGuid = !showGuid;
				if (jsParent != null) {
					jsParent.isRedShow(showGuid);
				}
			}
			break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible again, the parent reloads the avatar into head.
		if (!hidden) {
			if (jsParent != null) {
				jsParent.loadPerson(head);
			} else {
				hrParent.loadPerson(head);
			}
		}
	}

	@Override
	public void noNewMsg(NotiCenter.NotiMsg msg) {
		// Only TRENDS_NUM messages are handled: intValue drives the trends dot and intJobFairValue
		// the job-fair dot; for example intValue 3 shows the trends dot while 0 or a negative
		// value hides it.
		if (msg.type == NotiCenter.MsgType.TRENDS_NUM) {
			if (msg.intValue > 0) {
				// Visibility changes are posted to the view's UI thread, so they apply even if the
				// message arrives on another thread.
				red_circle.post(new Runnable() {
					@Override
					public void run() {
						red_circle.setVisibility(View.VISIBLE);
					}
				});
			} else {
				red_circle.post(new Runnable() {
					@Override
					public void run() {
						red_circle.setVisibility(View.GONE);
					}
				});
			}
			
			if (msg.intJobFairValue > 0) {
				red_circle_jobfair.post(new Runnable() {
					@Override
					public void run() {
						red_circle_jobfair.setVisibility(View.VISIBLE);
					}
				});
			} else {
				red_circle_jobfair.post(new Runnable() {
					@Override
					public void run() {
						red_circle_jobfair.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause using the same page name string.
		MobclickAgent.onPageStart(getResources().getString(R.string.name_discovery_fragment));
	}
	/**
	 * Shows the career-counseling dot when UserIdCache has no record for the current user id and
	 * app version name.
	 */
	private void showInforGuide() {
		String userId = SP.create().get("user_id");
		String versionName = AppInfoUtil.getVersionName();
		RedPointRecordBean bean = UserIdCache.getCachedata(userId, versionName);
		showGuid = bean == null;
		// A record for this pair is cached right after the lookup, so showGuid reflects state from
		// before this view creation.
		UserIdCache.cacheChatInfo(new RedPointRecordBean(userId, versionName));
		red_circle_career_counseling.setVisibility(showGuid ? View.VISIBLE:View.GONE);		
		if (jsParent != null) {
			jsParent.isRedShow(showGuid);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.name_discovery_fragment));
	}

}
