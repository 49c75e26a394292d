/*
 * Edits the jobseeker's skills by wiring a FeaturesPage to a FeatureinfoPresenter. onCreate adds
 * the page into fl_features, gives it to the presenter as its view, and hands over the profile
 * from ProfileDataLogic. onResume lets the presenter refresh. A skill returned for request 22 goes
 * to presenter.setSkill. Both the back button and the system back go through presenter.close.
 */
package com.torvolio.ui.activity.jobseeker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.SkillIntro;
import com.torvolio.ui.activity.infoedit.FeaturesPage;
import com.torvolio.ui.activity.infoedit.SkillEditPage;
import com.torvolio.ui.presenter.jobseeker.FeatureinfoPresenter;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.utils.ViewFindUtils;

/**
 * 编辑我的特长：特长和推荐特长由 FeatureinfoPresenter 显示、编辑并保存。
 */
public class JsFeatureseditEditActivity extends Activity implements View.OnClickListener {
	private FeatureinfoPresenter presenter;
	private View saveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsfeaturesedit);
		PipaApp.registerActivity(this);
		saveView = ViewFindUtils.findViewById(R.id.tv_complete, this);
		saveView.setOnClickListener(this);
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(this);
		// The page gets the same save view this activity listens on, so the presenter can change
		// its clickable state.
		FeaturesPage page = new FeaturesPage(this, saveView);
		((ViewGroup) ViewFindUtils.findViewById(R.id.fl_features, this)).addView(page);
		presenter = new FeatureinfoPresenter(this);
		presenter.setIView(page);
		presenter.setProfilebean(ProfileDataLogic.getProfile());
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.didonResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 22 && resultCode == RESULT_OK) {
			presenter.setSkill((SkillIntro) data.getSerializableExtra(SkillEditPage.Result_Value));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			presenter.close();
		} else if (!presenter.isParamsEmpty()) {
			saveView.setClickable(false);
			presenter.postAllSkillData();
		}
	}

	@Override
	public void onBackPressed() {
		presenter.close();
	}
}
