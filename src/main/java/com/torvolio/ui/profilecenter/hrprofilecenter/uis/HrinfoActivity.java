/*
 * Shows an HR user's profile screen inside a pull-to-refresh scroll view. The screen has a
 * basic-info header and two tabs: tab 0 shows the person's trends and tab 1 shows company,
 * interested-visitor and contact details. HrinfoPresenter loads the data and pushes it back
 * through the IHrUserinfoView setters this activity implements. Pulling from the top asks the
 * presenter for a full reload; pulling from the bottom pages more trends only on tab 0. The
 * comment box below is driven by PersonTrendsView callbacks, and an unsent draft is kept between
 * openings.
 */
package com.torvolio.ui.profilecenter.hrprofilecenter.uis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.connbean.RecentVisitorBean;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileIntro;
import com.torvolio.bean.trend.TrendBean;
import com.torvolio.ui.activity.SettingActivity;
import com.torvolio.ui.profilecenter.hrprofilecenter.iviews.IHrUserinfoView;
import com.torvolio.ui.profilecenter.hrprofilecenter.presenter.HrinfoPresenter;
import com.torvolio.ui.profilecenter.widgets.business.HrCompanyinfoView;
import com.torvolio.ui.profilecenter.widgets.business.HrContactinfoView;
import com.torvolio.ui.profilecenter.widgets.business.HruserBaseinfoView;
import com.torvolio.ui.profilecenter.widgets.business.IntrerestedMansView;
import com.torvolio.ui.profilecenter.widgets.business.PersonTrendsView;
import com.torvolio.ui.profilecenter.widgets.common.SimpleTabsView;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.group.CommentInputView;
import com.torvolio.widgets.group.CommentInputView.ActionListener;
import com.umeng.analytics.MobclickAgent;

public class HrinfoActivity extends Activity implements IHrUserinfoView,View.OnClickListener
        ,PersonTrendsView.TrendsViewCallback{
	
	/**
	 * Created in onCreate after the listeners are attached; the listeners only read this field
	 * when they fire, so they must not fire before then.
	 */
	private HrinfoPresenter presenter;
	
	private View tv_back;
	private View tv_edit;
	
	private PullToRefreshScrollView refresh_content;
	private View root;
	private View infos_view;
	private HruserBaseinfoView basicinfo_view;						//基本信息
	private HrCompanyinfoView companyinfo_view;						//企业信息
	private IntrerestedMansView intrestedmans_view;					//围观者
	private HrContactinfoView contactinfo_view;						//联系信息
	
	private SimpleTabsView tabs_view;
	private TextView tab_trends;
	private TextView tab_infos;
	
	private PersonTrendsView persontrends_view;						//动态	
	
	//评论输入框
	private CommentInputView comment_input_view;
	/**
	 * Holds the unsent draft: set when the input is dismissed, put back into the box on the next
	 * opening, and cleared after a send.
	 */
	private String lastCommentText;									//上次评论内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrinfo);
		
		// Widgets must be looked up first, because addListeners attaches to these fields and would
		// throw on null views otherwise.
		initWidgets();
		addListeners();
		presenter = new HrinfoPresenter();
		presenter.setIView(this, this);
		PipaApp.registerActivity(this);
	}
	
	private void initWidgets(){
		tv_back = ViewFindUtils.findViewById(R.id.tv_back, this);
		tv_edit = ViewFindUtils.findViewById(R.id.tv_edit, this);
		refresh_content = (PullToRefreshScrollView)ViewFindUtils.findViewById(R.id.refresh_content, this);
		// BOTH enables pulling from the top (reload) and from the bottom (load more); onRefresh
		// tells them apart by the current mode.
		refresh_content.setMode(Mode.BOTH);
		root = ViewFindUtils.findViewById(R.id.root, this);
		// The content and info section start hidden; the presenter reveals them later through
		// setRootVisibility and setBaseInfosVisibility.
		root.setVisibility(View.GONE);
		infos_view = ViewFindUtils.findViewById(R.id.infos_view, this);
		infos_view.setVisibility(View.GONE);
		
		basicinfo_view = (HruserBaseinfoView)ViewFindUtils.findViewById(R.id.basicinfo_view, this);
		
		tabs_view = (SimpleTabsView)ViewFindUtils.findViewById(R.id.tabs_view, this);
		// Starts on the trends tab, which matches persontrends_view being made visible below.
		tabs_view.setCurrentTabIndex(0);
		tab_trends = (TextView)ViewFindUtils.findViewById(R.id.tab_trends, this);
		tab_infos = (TextView)ViewFindUtils.findViewById(R.id.tab_infos, this);     
		
		companyinfo_view = (HrCompanyinfoView)ViewFindUtils.findViewById(R.id.companyinfo_view, this);
		intrestedmans_view = (IntrerestedMansView)ViewFindUtils.findViewById(R.id.intrestedmans_view, this);
		contactinfo_view = (HrContactinfoView)ViewFindUtils.findViewById(R.id.contactinfo_view, this);
		
		persontrends_view = (PersonTrendsView)ViewFindUtils.findViewById(R.id.persontrends_view, this);
		persontrends_view.setTrendsViewCallback(this);
		persontrends_view.setVisibility(View.VISIBLE);
		comment_input_view = (CommentInputView)ViewFindUtils.findViewById(R.id.comment_input_view, this);
	}
	
	private void addListeners(){
		companyinfo_view.setOnClickListener(this);
		intrestedmans_view.setOnClickListener(this);
		basicinfo_view.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_edit.setOnClickListener(this);

		refresh_content.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A top pull reloads whatever tab is shown. A bottom pull pages trends only when
				// tab 0 is active.
				if(refreshView.getCurrentMode() == Mode.PULL_FROM_START){
					presenter.requestFromTop();
				}
				else if(tabs_view.getCurrenTabIndex() == 0){
					presenter.requestMoreTrends();
				}
				else{
					//显示基本信息
					refreshComplete();
				}
			}
		});
		
		tabs_view.setOnTabClickedListener(new SimpleTabsView.OnTabClickedListener() {
			
			@Override
			public void onTabClicked(View view, int index) {
				// The selected tab's label is drawn darker (#333333) and the other lighter
				// (#999999), and only the matching section is shown.
				if(index == 1){
					tab_trends.setTextColor(Color.parseColor("#999999"));
					tab_infos.setTextColor(Color.parseColor("#333333"));
					persontrends_view.setVisibility(View.GONE);
					infos_view.setVisibility(View.VISIBLE);
				}else{
					tab_infos.setTextColor(Color.parseColor("#999999"));
					tab_trends.setTextColor(Color.parseColor("#333333"));
					persontrends_view.setVisibility(View.VISIBLE);	
					infos_view.setVisibility(View.GONE);
				}
			}
		});
		
		comment_input_view.setActionListener(new ActionListener() {
			@Override
			public void onShow(String curContent) {
			}
			@Override
			public void onSendPressed(String msg) {
				// Sending passes the text to the trends view and drops the draft, so the next
				// opening starts empty.
				persontrends_view.onSendCommentPressed(msg);
				lastCommentText = null;
			}
			@Override
			public void onDismiss(String curContent) {
				// Dismissing without sending keeps the current text for the next opening.
				lastCommentText = curContent;
			}
		});
	}
	
	@Override
	public void setRootVisibility(int visibility) {
		root.setVisibility(visibility);
	}
	
	@Override
	public void setBaseInfosVisibility(int visibility) {
		// The visibility is applied only while the info tab is selected, so the presenter cannot
		// reveal the info section over the trends tab.
		if(tabs_view.getCurrenTabIndex() == 1){
			infos_view.setVisibility(visibility);
		}
	}
	
	@Override
	public void setHrBaseInfos(ProfileIntro profileData) {
		basicinfo_view.setTotalInfos(profileData);
	}

	@Override
	public void setHrLatestVisitors(RecentVisitorBean recentVisitorData) {
		basicinfo_view.setRecentVisitors(recentVisitorData);
	}
	
	@Override
	public void setCompanyinfosVisibility(int visibility) {
		
	}
	
	@Override
	public void setHrCompanyInfos(ProfileIntro profileData) {
		companyinfo_view.setTotalInfos(profileData);
	}
	
	@Override
	public void setHrContactInfosVisibility(int visibility) {
	}
	
	@Override
	public void setHrContactInfos(ProfileIntro profileData){
		contactinfo_view.setTotalInfos(profileData);
	}
	
	@Override
	public void setHrInterestedInfosVisibility(int visibility) {
		
	}
	
	@Override
	public void setHrInterestedInfos(ProfileBean profileData){
		intrestedmans_view.setTotalInfos(profileData);
	}
	
	@Override
	public void setErrorPageVisibility(int visibility) {
	}
	
	@Override
	public void setLoadPageVisibility(int visibility) {
	}
	
	@Override
	public void setContentVisibility(int visibility) {
	}
	
	@Override
	public void setProfileEmptyVisibility(int visibility) {
	}
	
	@Override
	public void setPersonalTrendsVisbility(int visibility) {
		// GONE clears the list with a null trend list instead of hiding the view. Any other value
		// shows the view, but only when tab 0 is selected.
		if(visibility == View.GONE){
			persontrends_view.setTrends(null); 
		}else{
			if(tabs_view.getCurrenTabIndex() ==0){
				persontrends_view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	@Override
	public void setPersonalTrends(TrendBean data) {
		// Replaces the whole list with this page; addPersonalTrends below appends instead, for
		// bottom-pull paging.
		persontrends_view.setTrends(data.list);
	}
	
	@Override
	public void addPersonalTrends(TrendBean data) {
		persontrends_view.addTrends(data.list);
	}
	
	@Override
	public void refreshComplete() {
		// Posting queues the call on the view's UI-thread message queue, so it runs after the
		// current callback returns, including when it is called from inside onRefresh.
		refresh_content.post(new Runnable() {
			@Override
			public void run() {
				refresh_content.onRefreshComplete();
			}
		});
	}
	
	@Override
	public void startRefresh() {
		refresh_content.post(new Runnable() {
			@Override
			public void run() {
				refresh_content.setRefreshing();
			}
		});
	}
	
	@Override
	public void setMode(final Mode mode) {
		refresh_content.post(new Runnable() {
			@Override
			public void run() {
				refresh_content.setMode(mode);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The intent is used only by the edit case.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_back:
				onBackPressed();
				break;
			case R.id.tv_edit:{
				intent.setClass(this, SettingActivity.class);
				startActivity(intent);
				// Finishes after opening settings, so back from there does not return to this
				// screen.
				finish();
				break;
			}
			
			case R.id.basicinfo_view:
				presenter.jumpProfileEdit();													//跳转到hr编辑个人信息界面
				break;
			case R.id.companyinfo_view:
				presenter.jumpToCompany();													//跳转到企业信息界面
				break;
			case R.id.intrestedmans_view:
				presenter.toInterestedActivity();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCommentVisibilityChanged(int visibile,String replyName, final int[] currFousedPos) {
		// The input is shown on every call. The hint names the reply target when replyName is
		// non-null, and any saved draft is restored.
		comment_input_view.setVisibility(View.VISIBLE);
		if(replyName != null){
			comment_input_view.setInputHintText("回复"+replyName+":");
		}else{
			comment_input_view.setInputHintText("写评论:");
		}
		comment_input_view.setInpuText(lastCommentText);
		comment_input_view.requestFocus();
		showInputManager();
		// Waits 550 ms so the keyboard and layout can settle before measuring. For example, if the
		// input's top is at y 1200 and the focused position at y 800, the distance is 400.
		// scrollBy(0, -400) then scrolls the view up, moving the content down so that point sits
		// at the input's top, unless the scroll is already near the top.
		refresh_content.postDelayed(new Runnable() {
			public void run() {
				int[] commInput = new int[2];
				comment_input_view.getLocationOnScreen(commInput);
				final int distance = commInput[1]-currFousedPos[1];
				HrinfoActivity.this.refresh_content.post(new Runnable() {
					public void run() {
						((ScrollView)refresh_content.getRefreshableView()).scrollBy(0, -distance);
					}
				});
			}
		}, 550);
	}
	
	public void showInputManager(){
        try{
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED requests the keyboard even without a direct user tap. Any exception from
            // the lookup or call is printed and ignored.
            imm.showSoftInput(comment_input_view, InputMethodManager.SHOW_FORCED);
        }catch(Exception re){
        	re.printStackTrace();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Delayed 80 ms and run on the UI thread. It re-applies the section visibility from the
		// current tab index, scrolls back to the top, and then tells the presenter the screen is
		// shown.
		refresh_content.postDelayed(new Runnable() {
			@Override
			public void run() {

				if(tabs_view.getCurrenTabIndex() == 1){
					persontrends_view.setVisibility(View.GONE);
					infos_view.setVisibility(View.VISIBLE);
				}else{
					persontrends_view.setVisibility(View.VISIBLE);
					infos_view.setVisibility(View.GONE);
				}
				
				((ScrollView)(refresh_content.getRefreshableView())).smoothScrollTo(0, 0);
				presenter.didonShow();
			}
		}, 80);
        // Starts page analytics under the screen-name string; onPause ends the same page name, so
        // the two calls stay paired.
        MobclickAgent.onPageStart(HrinfoActivity.this.getResources().getString(R.string.name_hr_info_activity));
        MobclickAgent.onResume(HrinfoActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(HrinfoActivity.this.getResources().getString(R.string.name_hr_info_activity));
        MobclickAgent.onPause(HrinfoActivity.this);
	}
}
