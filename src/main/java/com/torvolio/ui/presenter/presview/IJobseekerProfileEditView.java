/*
 * Paged editor contract: set the pager adapter, mark the indicator at an index, and hide or show.
 */
package com.torvolio.ui.presenter.presview;

import android.support.v4.view.PagerAdapter;

/**
 * 求职者资料编辑页（分页）的视图接口
 */
public interface IJobseekerProfileEditView {

	void setAdapter(PagerAdapter adapter);

	void setIndicator(int index);

	void hide();

	void show();
}
