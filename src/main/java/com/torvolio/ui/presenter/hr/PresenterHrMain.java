/*
 * Switches the HR main screen's bottom tabs. The discovery and contacts fragments are each created
 * once, added to the shared container, and from then on only hidden or shown. The messages tab
 * builds a new fragment on every switch and replaces the content of container_rongyun, which is
 * visible only on that tab. lastFrag holds the fragment to hide on the next switch, and the chosen
 * id is also stored in Global.RADIO_ID.
 */
package com.torvolio.ui.presenter.hr;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.sp.SP;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.fragment.DiscoveryFragment;
import com.torvolio.ui.fragment.MansFragment;
import com.torvolio.ui.fragment.MsgsFragment;
import com.torvolio.ui.presenter.presview.IMainPresentView;
import com.torvolio.ui.profilecenter.common.ui.HrUserCenterActivity;
import com.torvolio.utils.EmptyUtils;

/**
 * HR 角色的主页面 Presenter：没有职位栏，动态、人脉两栏放在共用的容器中，消息栏放在 container_rongyun 中。
 */
public class PresenterHrMain {
	private Context context;
	private FragmentManager fm;
	private int container;
	private IMainPresentView view;
	private DiscoveryFragment discoveryFragment;
	private MansFragment fragHumans;
	private Fragment lastFrag;

	public PresenterHrMain(Context context, FragmentManager fm, int container, IMainPresentView view) {
		this.context = context;
		this.fm = fm;
		this.container = container;
		this.view = view;
	}

	/**
	 * 底部入口切换
	 */
	public void onChecked(int id) {
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding the previous fragment in the same transaction leaves only one of the two kept
		// fragments visible after the commit.
		if (lastFrag != null) {
			transaction.hide(lastFrag);
		}
		Global.RADIO_ID = id;
		if (id == R.id.rb_four) {
			view.setRongYunVisibility(View.VISIBLE);
			MsgsFragment fragMsgs = new MsgsFragment();
			fragMsgs.setPresenter(this);
			transaction.replace(R.id.container_rongyun, fragMsgs).commitAllowingStateLoss();
			// lastFrag is cleared because the messages fragment lives in the other container,
			// which is hidden through its visibility instead.
			lastFrag = null;
			return;
		}
		view.setRongYunVisibility(View.GONE);
		if (id == R.id.rb_sec) {
			if (discoveryFragment == null) {
				discoveryFragment = new DiscoveryFragment();
				discoveryFragment.setPresenter(this);
				transaction.add(container, discoveryFragment);
			}
			lastFrag = discoveryFragment;
		} else {
			if (fragHumans == null) {
				fragHumans = new MansFragment();
				fragHumans.setPresenter(this);
				transaction.add(container, fragHumans);
			}
			lastFrag = fragHumans;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity has saved its
		// state, at the risk of the change being lost on restore.
		transaction.show(lastFrag).commitAllowingStateLoss();
	}

	/**
	 * 加载头像
	 */
	public void loadPerson(ImageView ivHead) {
		String avatar = SP.create().get("avatar");
		// The default image is set first and is kept when no avatar path is stored.
		ivHead.setImageResource(R.drawable.me);
		if (!EmptyUtils.isEmpty(avatar)) {
			ImgLoader.load(Constant.URL.ImageBaseUrl + avatar, ivHead);
		}
	}

	/**
	 * 进入 HR 个人中心
	 */
	public void jumpToProfile() {
		context.startActivity(new Intent(context, HrUserCenterActivity.class));
	}
}
