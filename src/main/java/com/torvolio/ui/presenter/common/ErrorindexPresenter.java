/*
 * When loading finishes, passes the error text carried in the intent to the view. setPresentView
 * and setIntent must both be called before didFinishLoading; the context argument is not kept.
 */
package com.torvolio.ui.presenter.common;

import android.content.Context;
import android.content.Intent;

import com.torvolio.ui.activity.ErrorIndex;
import com.torvolio.ui.presenter.presview.IErrorindexPresentView;

/**
 * 错误页：显示 Intent 中 ErrorIndex.ERROR_STR 带来的错误信息。
 */
public class ErrorindexPresenter {
	private IErrorindexPresentView view;
	private Intent intent;

	public ErrorindexPresenter(Context context) {
	}

	public void setPresentView(IErrorindexPresentView view) {
		this.view = view;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void didFinishLoading() {
		view.setErrorStr(intent.getStringExtra(ErrorIndex.ERROR_STR));
	}
}
