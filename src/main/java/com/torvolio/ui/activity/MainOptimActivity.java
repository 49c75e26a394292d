/*
 * Main screen after login, built around a bottom radio bar whose checked id goes to the jobseeker
 * presenter, or to an HR presenter once changeToAnother(false) has created one. The presenter
 * drives the screen back through the IMainPresentView callbacks: badges, button visibility, first
 * button text and icon, and the checked id. onCreate also connects to RongIM with the stored
 * rc_token. A loader set through setLc is told to bind only at the moment the connection succeeds;
 * one set later gets no toBind call and can read isLoad instead. Badge counts are kept in
 * badgeValues so the presenter can read back exactly what it set.
 */
package com.torvolio.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Global;
import com.torvolio.dao.sp.SP;
import com.torvolio.support.Log;
import com.torvolio.ui.fragment.jobseeker.JobsFragment;
import com.torvolio.ui.fragment.jobseeker.RecJobsFragment;
import com.torvolio.ui.presenter.hr.PresenterHrMain;
import com.torvolio.ui.presenter.jobseeker.PresenterJobseekerMain;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.presenter.presview.IMainPresentView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登录后的主页面：底部四个入口（职位 / 动态 / 人脉 / 消息），由 PresenterJobseekerMain 管理各栏的 Fragment；
 * 同时用 SP 中的 rc_token 连接融云，连接成功后绑定会话列表。
 */
public class MainOptimActivity extends FragmentActivity implements IMainPresentView,
		RecJobsFragment.OnShowPopw, JobsFragment.OnTwiceChange, RadioGroup.OnCheckedChangeListener {

	private static final String tag = MainOptimActivity.class.getSimpleName();
	/** 融云连接成功后为 true */
	public static boolean isLoad = false;
	/** 小秘书未读数 */
	public static int xiaomishu = 0;

	/**
	 * hrPresenter stays null for a jobseeker; once it is set, every bottom-bar check goes to it
	 * instead of presenter.
	 */
	private PresenterJobseekerMain presenter;
	private PresenterHrMain hrPresenter;
	private loadConversation lc;
	private RadioGroup rg_main;
	private RadioButton rb_fir, rb_sec;
	/**
	 * Indexes 0 to 3 are the first to fourth bottom buttons; badgeValues keeps the raw value,
	 * because the TextView only shows "99+" above 99.
	 */
	private TextView[] badges = new TextView[4];
	private int[] badgeValues = new int[4];
	private View container_rongyun;
	/**
	 * Set by the first showGuidPop, so the tip appears at most once per activity instance.
	 */
	private boolean guidShown;

	public interface loadConversation {
		void toBind();
	}

	public void setLc(loadConversation lc) {
		this.lc = lc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainoptim);
		PipaApp.registerActivity(this);
		rg_main = (RadioGroup) ViewFindUtils.findViewById(R.id.rg_main, this);
		rb_fir = (RadioButton) ViewFindUtils.findViewById(R.id.rb_fir, this);
		rb_sec = (RadioButton) ViewFindUtils.findViewById(R.id.rb_sec, this);
		badges[0] = (TextView) ViewFindUtils.findViewById(R.id.badge_fir, this);
		badges[1] = (TextView) ViewFindUtils.findViewById(R.id.badge_sec, this);
		badges[2] = (TextView) ViewFindUtils.findViewById(R.id.badge_thir, this);
		badges[3] = (TextView) ViewFindUtils.findViewById(R.id.badge_four, this);
		container_rongyun = ViewFindUtils.findViewById(R.id.container_rongyun, this);
		presenter = new PresenterJobseekerMain(this, getSupportFragmentManager(), R.id.container);
		presenter.setPresenterview(this, this, this);
		// The listener is attached before didFinishLoading, so any button the presenter checks
		// while loading reaches onCheckedChanged.
		rg_main.setOnCheckedChangeListener(this);
		presenter.didFinishLoading();
		connectRong();
	}

	/**
	 * 用登录时保存的 rc_token 连接融云；成功后记下 rc_load，并绑定会话列表
	 */
	private void connectRong() {
		String token = SP.create().get("rc_token");
		// With no rc_token, no connection is tried, isLoad stays false and lc is never told to
		// bind.
		if (EmptyUtils.isEmpty(token)) {
			return;
		}
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				// rc_load is kept in SP beyond this process, while isLoad lives only in static
				// memory.
				SP.create().put("rc_load", "true");
				isLoad = true;
				if (lc != null) {
					lc.toBind();
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// Failures are only logged; isLoad stays false and no retry is made here.
				Log.e(tag, "rong connect error " + errorCode);
			}

			@Override
			public void onTokenIncorrect() {
				Log.e(tag, "rong token incorrect");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so the presenter reapplies its tab state
		// whenever the screen comes back.
		presenter.setCurrentTabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 构造时登记的 presenter 随页面注销，否则下次打开主页面时两个 presenter 互相应答 FOR_MANSNUM
		NotiCenter.unRegister(presenter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Routing depends only on whether changeToAnother(false) has run.
		if (hrPresenter != null) {
			hrPresenter.onChecked(checkedId);
		} else {
			presenter.onChecked(checkedId);
		}
	}

	@Override
	public void onTwiceChange(int checkedId) {
		// 职位栏内切换推荐/已申请时，记住当前所在的子栏
		Global.RADIO_ID = checkedId;
	}

	@Override
	public void showGuidPop(int x, int y) {
		// 推荐职位有内容后提示一次（每次布局都会回调）
		if (guidShown) {
			return;
		}
		// The flag is set before the popup is built, so repeated layout callbacks cannot open a
		// second tip.
		guidShown = true;
		TextView tip = new TextView(this);
		tip.setText(R.string.main_rec_guid);
		tip.setBackgroundResource(R.color.main_guid_bg);
		tip.setTextColor(0xffffffff);
		tip.setPadding(30, 20, 30, 20);
		final PopupWindow pop = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// NO_GRAVITY puts the tip's top-left at the caller's x and y; rg_main only supplies the
		// window to attach to.
		pop.showAtLocation(rg_main, Gravity.NO_GRAVITY, x, y);
	}

	@Override
	public void setSecRadioVisiblity(boolean visible) {
		// The badge's parent is hidden along with the button, so the badge slot disappears too.
		rb_sec.setVisibility(visible ? View.VISIBLE : View.GONE);
		((View) badges[1].getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFirTopImage(int resId) {
		rb_fir.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	@Override
	public void setFirRadiotext(String text) {
		rb_fir.setText(text);
	}

	private void setBadge(int index, int value) {
		// Example: 120 shows "99+" while the matching getter returns 120; 0 or a negative value
		// hides the badge.
		badgeValues[index] = value;
		badges[index].setText(value > 99 ? "99+" : String.valueOf(value));
		badges[index].setVisibility(value > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setFirBadgervalue(int value) {
		setBadge(0, value);
	}

	@Override
	public void setSecBadgervalue(int value) {
		setBadge(1, value);
	}

	@Override
	public void setThirBadgervalue(int value) {
		setBadge(2, value);
	}

	@Override
	public void setFourBadgervalue(int value) {
		setBadge(3, value);
	}

	@Override
	public int getFirBadgervalue() {
		return badgeValues[0];
	}

	@Override
	public int getSecBadgervalue() {
		return badgeValues[1];
	}

	@Override
	public int getThirBadgervalue() {
		return badgeValues[2];
	}

	@Override
	public int getFourBadgervalue() {
		return badgeValues[3];
	}

	@Override
	public void changeToAnother(boolean isJobseeker) {
		// HR 角色没有职位栏，其余三栏改由 PresenterHrMain 管理
		rb_fir.setVisibility(isJobseeker ? View.VISIBLE : View.GONE);
		((View) badges[0].getParent()).setVisibility(isJobseeker ? View.VISIBLE : View.GONE);
		// Checking rb_thir fires onCheckedChanged, and because hrPresenter was assigned just
		// before, the HR presenter handles that first check.
		if (!isJobseeker) {
			hrPresenter = new PresenterHrMain(this, getSupportFragmentManager(), R.id.container, this);
			rg_main.check(R.id.rb_thir);
		}
	}

	@Override
	public void setCheckedId(int id) {
		// The job sub-tab ids rec_jobs and applied_jobs belong to the first bottom button, so
		// rb_fir is checked for them. If that button is already checked, check() would report no
		// change, so onCheckedChanged is called by hand with the original id; for example,
		// applied_jobs while rb_fir is checked goes straight to onChecked(applied_jobs).
		int radio = (id == R.id.rec_jobs || id == R.id.applied_jobs) ? R.id.rb_fir : id;
		if (rg_main.getCheckedRadioButtonId() == radio) {
			onCheckedChanged(rg_main, id);
		} else {
			rg_main.check(radio);
		}
	}

	@Override
	public void setRongYunVisibility(int visibility) {
		container_rongyun.setVisibility(visibility);
	}
}
