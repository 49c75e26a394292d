/*
 * Builds a four-page pager for the job seeker's profile. The skills page is a FeaturesPage driven
 * by a FeatureinfoPresenter; each other page is a centered text entry that opens that section's
 * editor activity. The activity's back, save, result, resume and pause events are passed on to the
 * skills presenter. setIView needs the context to be an Activity whose layout has tv_complete, and
 * it must run before the other methods, because it creates the skills presenter.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.SkillIntro;
import com.torvolio.ui.activity.infoedit.FeaturesPage;
import com.torvolio.ui.activity.infoedit.SetEduActivity;
import com.torvolio.ui.activity.infoedit.SkillEditPage;
import com.torvolio.ui.activity.jobseeker.JsExpectioneditEditActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.presenter.presview.IJobseekerProfileEditView;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;

/**
 * 求职者资料编辑的分页：我的资料、求职意向、我的特长、我的经历。特长页由 FeatureinfoPresenter
 * 在本页编辑和保存，其余各页打开各自的编辑界面。
 */
public class JobseekerProfileEditPresenter {
	private static final String[] TITLES = { "我的资料", "求职意向", "我的特长", "我的经历" };
	/**
	 * EDITORS lines up with TITLES by index; the null sits at SKILL_PAGE and is never read,
	 * because that page is built differently.
	 */
	private static final Class<?>[] EDITORS = { BaseInfoEditActivity.class,
			JsExpectioneditEditActivity.class, null, SetEduActivity.class };
	private static final int SKILL_PAGE = 2;
	private Context context;
	private IJobseekerProfileEditView view;
	private FeatureinfoPresenter features;
	private View saveView;
	/**
	 * The pages are built once and kept, so the pager adds and removes the same view objects
	 * instead of making new ones.
	 */
	private View[] pages = new View[TITLES.length];

	public JobseekerProfileEditPresenter(Context context) {
		this.context = context;
	}

	public void setIView(IJobseekerProfileEditView view) {
		this.view = view;
		saveView = ((Activity) context).findViewById(R.id.tv_complete);
		FeaturesPage featuresPage = new FeaturesPage(context, saveView);
		features = new FeatureinfoPresenter(context);
		features.setIView(featuresPage);
		features.setParent(this);
		for (int i = 0; i < TITLES.length; i++) {
			if (i == SKILL_PAGE) {
				pages[i] = featuresPage;
			} else {
				final Class<?> editor = EDITORS[i];
				TextView entry = new TextView(context);
				entry.setGravity(Gravity.CENTER);
				entry.setText("编辑" + TITLES[i]);
				entry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, editor));
					}
				});
				pages[i] = entry;
			}
		}
		view.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The stored view itself is returned as the page key, which isViewFromObject
				// matches by identity.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void onBackPressed() {
		features.close();
	}

	public void onSavePressed() {
		if (!features.isParamsEmpty()) {
			// Nothing is posted when the skills presenter reports no parameters; otherwise the
			// save view is made unclickable before the post starts.
			saveView.setClickable(false);
			features.postAllSkillData();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 22 with RESULT_OK is handled; it carries the edited skill under
		// SkillEditPage.Result_Value.
		if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
			features.setSkill((SkillIntro) data.getSerializableExtra(SkillEditPage.Result_Value));
		}
	}

	/**
	 * 没有本地资料时不显示分页
	 */
	public void didonResume() {
		ProfileBean profile = ProfileDataLogic.getProfile();
		if (profile == null) {
			view.hide();
			return;
		}
		view.show();
		// The profile is reloaded on each resume and handed to the skills presenter before that
		// presenter's own resume step runs.
		features.setProfilebean(profile);
		features.didonResume();
	}

	public void didonPause() {
		features.didonPause();
	}

	public void setIndicatorIndex(int index) {
		view.setIndicator(index);
	}
}
