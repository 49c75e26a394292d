/*
 * Controls for the four bottom-bar entries: each entry has a badge value that can be set and read
 * back, the first has its own image and text, and the second can be hidden. Also sets the checked
 * entry, switches the role, and sets one more visibility.
 */
package com.torvolio.ui.presenter.presview;

/**
 * 主页面（底部四个入口）的视图接口
 */
public interface IMainPresentView {

	void setSecRadioVisiblity(boolean visible);

	void setFirTopImage(int resId);

	void setFirRadiotext(String text);

	void setFirBadgervalue(int value);

	void setSecBadgervalue(int value);

	void setThirBadgervalue(int value);

	void setFourBadgervalue(int value);

	int getFirBadgervalue();

	int getSecBadgervalue();

	int getThirBadgervalue();

	int getFourBadgervalue();

	/** false: 切换到 HR 角色；true: 求职者角色 */
	void changeToAnother(boolean isJobseeker);

	void setCheckedId(int id);

	void setRongYunVisibility(int visibility);
}
