package com.torvolio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.receiver.JPushReceiver;
import com.torvolio.receiver.JpushSecretaryNotifyer;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.secretary.activity.NoticeSecretaryActivity;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;
import com.torvolio.ui.presenter.hr.PresenterHrMain;
import com.torvolio.ui.presenter.jobseeker.PresenterJobseekerMain;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.profilecenter.common.ui.HrUserCenterActivity;
import com.torvolio.ui.profilecenter.common.ui.JsUserCenterActivity;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.codehelper.CodeBaseHelper;
import com.torvolio.widgets.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.util.RongDateUtils;

import java.util.Date;

/**
 * Messages tab. A secretary header row sits above the conversation list. It shows the system
 * message count from NotiCenter and the latest secretary message from JPush.
 */
public class MsgsFragment extends Fragment implements NotiCenter.MsgReader,
		JpushSecretaryNotifyer {
	private final static String Tag = MsgsFragment.class.getSimpleName();
	
	
	private LinearLayout root;
	
	private SP sp = SP.create();
	private Context context;
	private View mView;
	private View person;
	private CircleImageView head;
	private View code;
	private TextView tvNum;
	private TextView psTv;
	private TextView time;

	/**
	 * No-op setters keep the same API as the other tabs.
	 */
	public void setPresenter(PresenterJobseekerMain parent) {
	}

	public void setPresenter(PresenterHrMain parent) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup content,
			Bundle arg2) {
		Log.e("MainOptimActivity", "onCreateView");
		mView = inflater.inflate(R.layout.conversation_list, null);
		context = getActivity();
		NotiCenter.register(this);
		JPushReceiver.registerNotifyer(this);
		// addView reads the mView field, so the field must be assigned before this call.
		addView(mView);
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	// 添加小秘书聊天
	private void addView(View mView) {
		View lvHead = LayoutInflater.from(context).inflate(
				R.layout.headerview_message_fragment, null);
		person = ViewFindUtils.findViewById(R.id.iv_person, this.mView);
		head = (CircleImageView) ViewFindUtils.findViewById(R.id.iv_head,
				this.mView);
		head.setIsNeedBord(false);
		psTv = (TextView) ViewFindUtils.findViewById(R.id.tv_ps, lvHead);
		tvNum = (TextView) ViewFindUtils.findViewById(R.id.tv_num, lvHead);
		time = (TextView) ViewFindUtils.findViewById(R.id.time, lvHead);
		loadPerson(head);
		person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpJsToProfile();
			}
		});
		code = ViewFindUtils.findViewById(R.id.iv_code, this.mView);
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CodeBaseHelper.showFuncsView(context);
			}
		});

		root = (LinearLayout) ViewFindUtils.findViewById(R.id.root, mView);

		// Two children means the secretary header is not there yet. Index 0 puts it on top and
		// prevents a second copy.
		if (root.getChildCount() == 2) {
			root.addView(lvHead, 0);
		}
		lvHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared secretary counter is cleared before the notice screen opens.
				MainOptimActivity.xiaomishu = 0;
				
				// The analytics event depends on the stored user_type; any other value sends none.
				if ("hr".equals(sp.get("user_type"))) {
					MobclickAgent.onEvent(context, "pipa_hr_system_message");
				}else if("jobseeker".equals(sp.get("user_type"))) {
					MobclickAgent.onEvent(context, "pipa_seeker_system_message");
				}
				Intent in = new Intent(context, NoticeSecretaryActivity.class);
				context.startActivity(in);
			}
		});
		// The returned instance is not kept.
		ConversationListFragment.getInstance();
	}

	public void addRongList() {
	}

	@Override
	public void onViewCreated(View mView, Bundle arg1) {
		Log.e("MainOptimActivity", "onViewCreated");
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e("MainOptimActivity", "onHiddenChanged " + hidden);
	}

	public void jumpJsToProfile() {
		Intent intent = new Intent(context, JsUserCenterActivity.class);
		context.startActivity(intent);
	}

	public void jumpHrToProfile() {
		Log.e("sss", "jumpHrToProfile");
		Intent intent = new Intent(context, HrUserCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().setMessageAttachedUserInfo(true);
		loadPerson(head);
		Log.e("MainOptimActivity", "onResume");

		String title = SP.create().get("lastnoticcontent"); // 秘书最后一条消息
		String timestr = SP.create().get("lastnotictime");
		// Without a stored last message, a welcome line shows. The time view is hidden in both
		// branches, though its text is still set below.
		if (EmptyUtils.isEmpty(title)) {
			psTv.setText("Hi,欢迎来到走进职场");
			time.setVisibility(View.GONE);
		} else {
			psTv.setText(title);
			time.setVisibility(View.GONE);
			if (EmptyUtils.isEmpty(timestr)) {
				// A missing time becomes "0" so parseLong does not throw on an empty string. Any
				// non-numeric value still throws NumberFormatException.
				timestr = "0";
			}
			// The stored time is in seconds and is scaled to milliseconds, so 1500000000 becomes
			// 1500000000000.
			String timeresult = RongDateUtils
					.getConversationListFormatDate(new Date(Long
							.parseLong(timestr) * 1000));
			time.setText(timeresult);
		}
	}

	public void loadPerson(ImageView ivHead) {
		String path = SP.create().get("avatar");
		if (!EmptyUtils.isEmpty(path)) {
			path = Constant.URL.ImageBaseUrl + path;
			// The placeholder is set first so an earlier image does not stay visible while the new
			// one loads.
			ivHead.setImageResource(R.drawable.me);
			ImgLoader.load(path, ivHead);
		} else {
			ivHead.setImageResource(R.drawable.me);
		}
	}

	@Override
	public void noNewMsg(NotiCenter.NotiMsg msg) {
		// Messages with no type are ignored.
		if (msg.type != null) {
			if (msg.type == NotiCenter.MsgType.SET_SYSNUM) {
				if (msg.intValue > 0) {
					tvNum.setVisibility(View.VISIBLE);
					tvNum.setText(msg.intValue + "");
				} else {
					tvNum.setVisibility(View.GONE);
				}
			}
		}

	}
	
	@Override
	public void onNewTrendMsg(NoticeContentBeanListBasic secretaryItem) {
		// This updates only the preview text; the time and count views are left unchanged.
		psTv.setText(secretaryItem.message);
	}

	
}
