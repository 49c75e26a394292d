/*
 * Contacts page contract: the adapter, the scroll position, refresh start and end, new and total
 * counts, and checkPersonInfo for one HumanResponceIntro.
 */
package com.torvolio.ui.presenter.presview;

import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.ui.adapter.AdapterMansoptim;

/**
 * 人脉（通讯录）页的视图接口
 */
public interface IMansPresentView {

	void checkPersonInfo(HumanResponceIntro man);

	void setMansAdapter(AdapterMansoptim adapter);

	void setSelection(int pos);

	void startRefresh();

	void refreshCompete();

	void setNewNums(int value);

	void setTotal(int value);
}
