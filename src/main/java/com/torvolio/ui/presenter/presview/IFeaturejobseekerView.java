/*
 * Holds two rows of TextView chips, the user's features and the recommended skills, and whether
 * the save button can be clicked.
 */
package com.torvolio.ui.presenter.presview;

import android.widget.TextView;

/**
 * 求职者特长编辑的视图接口
 */
public interface IFeaturejobseekerView {

	void clearFeatures();

	void addFeature(TextView feature);

	void removeFeature(TextView feature);

	void clearRecommendFeatures();

	void addRecommendSkill(TextView skill);

	void setSaveClickable(boolean clickable);
}
