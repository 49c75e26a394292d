/*
 * Contract for two work-place fields: set each label, switch each between edit and non-edit mode,
 * hide the second one, and set the top view's visibility or move to the top.
 */
package com.torvolio.ui.presenter.presview;

/**
 * 两个工作地点选择栏的视图接口
 */
public interface IChoiceCountryCityView {

	void changeTopView(int visibility);

	void setFirstTextViewName(String name);

	void setSecondTextViewName(String name);

	void setCountryCity1EditMode();

	void setCountryCity1UnEditMode();

	void setCountryCity2EditMode();

	void setCountryCity2UnEditMode();

	void setCountryCity2Gone();

	void moveToTop();
}
