/*
 * Lets a presenter put an error text on the error page.
 */
package com.torvolio.ui.presenter.presview;

/**
 * 错误页的视图接口
 */
public interface IErrorindexPresentView {

	void setErrorStr(String errStr);
}
