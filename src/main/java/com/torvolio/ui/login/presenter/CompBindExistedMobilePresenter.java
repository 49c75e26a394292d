/*
 * Logs a user in with the mobile and password typed into an I_BiexistedMobileView, stores the
 * session, then loads the profile and opens either the info-completion screen or the main screen.
 * setIView must be called first, because it supplies the context and view and builds the error
 * dialog. dataFromIntent should come before submit so the company id is set when the session is
 * saved. A failed login gets only the callback's base handling and stays on the page, while a
 * failed profile request still opens the main screen. The context is cast to Activity and finished
 * on navigation.
 */
package com.torvolio.ui.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.bean.userbean.UserBean;
import com.torvolio.bean.userbean.UserContentBean;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.login.view.I_BiexistedMobileView;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.NewUserUtil;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.umeng.analytics.MobclickAgent;

public class CompBindExistedMobilePresenter {
	
	
	private Context mContext;
	private I_BiexistedMobileView iView;
	private CustomErrorDialog errView;
	private String mobileText;
	private String passwordText;
	/**
	 * Set from the login response and read by saveSpInfo and the completion check; null until a
	 * login succeeds.
	 */
	private UserBean userBean;
	/**
	 * Company id from the launching Intent; null if the extra is absent, and saved as is by
	 * saveSpInfo.
	 */
	String CompanyId;

	public void setIView(Context mContext, I_BiexistedMobileView iView) {
		this.mContext = mContext;
		this.iView = iView;
		errView = new CustomErrorDialog(mContext);
		errView.setOnceSelector(null);
	}

	public void dataFromIntent(Intent intent) {
		CompanyId = intent.getStringExtra("CompanyId");
	}

	/**
	 * The phone is checked before the password, so with both empty only the phone prompt shows;
	 * nothing is sent until both are non-empty.
	 */
	public void onSubmitClicked() {
		mobileText = iView.getMobileText();
		passwordText = iView.getPasswordText();

		if (EmptyUtils.isEmpty(mobileText)) {
			errView.setErrorMsg("请输入您的手机号码");
			errView.show();
		} else if (EmptyUtils.isEmpty(passwordText)) {
			errView.setErrorMsg("请输入您的密码");
			errView.show();
		} else {
			postData();
		}
	}

	protected void postData() {
		String url = Constant.URL.BaseUrl + "login";
		HttpParams params = new HttpParams();
		params.put("username", mobileText);
		params.put("password", passwordText);
		PipaApp.getHttpClient().post(url, params,
				new TorvolioHttpCallBack<UserContentBean>(mContext,
						UserContentBean.class) {
					{
						// Instance initializer of the anonymous callback: it runs when the
						// callback is constructed, before the request is sent, and turns on the
						// callback's own loading view with a login message.
						setIsNeedLoadView(true);
						setLoadingMsg("正在登录...");
					}

					@Override
					public void onSuccess(UserContentBean result) {
						// The session is written to SP and the user cache before the profile
						// request, so it is stored whatever that request returns.
						userBean = result.content;
						saveSpInfo();
						UserDataCache.cacheUserData(userBean);
						requestProfile();
					}
					
					@Override
					public void onServerError(String errorMsg, int errorCode) {
						// Login errors get only the base handling; no navigation happens, so the
						// user can retry.
						super.onServerError(errorMsg, errorCode);
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * The access token is stored under two keys, and user_id becomes text by string concatenation.
	 * CompanyId here is the Intent value and may be replaced after the profile loads.
	 */
	public void saveSpInfo() {
		SP sp = SP.create();
		sp.put("access_token", userBean.access_token);
		sp.put("Authorization", userBean.access_token);
		sp.put("user_account", userBean.email);
		sp.put("last_user_account", mobileText);
		sp.put("user_id", "" + userBean.id);
		sp.put("user_name", userBean.name);
		sp.put("password", passwordText);
		sp.put("avatar", userBean.avatar);
		sp.put("hash", userBean.hash);
		sp.put("rc_token", userBean.rc_token);
		sp.put("CompanyId", CompanyId);
		PipaApp.registerJpushAlias();
	}

	/**
	 * Returns true after starting the completion screen and finishing this activity, so the caller
	 * must not navigate again; false leaves navigation to the caller.
	 */
	private boolean justJumpToComplete(ProfileBean profileBean) {
		boolean isJump = false;
		if (NewUserUtil.isNeedCompleteInfo(userBean, profileBean)) {
			isJump = true;
			SP.create().put("isNewUser", true);
			Intent intent = new Intent(mContext, BaseInfoEditActivity.class);
			intent.putExtra("is_complete", true);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
		return isJump;

	}

	private void jump() {

		// The success analytics event fires only on this path to the main screen, not when the
		// completion screen opens.
		MobclickAgent.onEvent(mContext, "pipa_login_success");
		Intent intent = new Intent(mContext, MainOptimActivity.class);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
		Global.RADIO_ID = 0;
	}

	private void requestProfile() {
		HttpParams params = new HttpParams();
		String url = Constant.URL.BaseUrl + "getprofile";
		PipaApp.getHttpClient().get(url, params,
				new TorvolioHttpCallBack<ProfileContent>(mContext,
						ProfileContent.class) {

					{
						// This request shows no loading view of its own.
						setIsNeedLoadView(false);
					}

					@Override
					public void onSuccess(ProfileContent result) {
						super.onSuccess(result);
						ProfileDataLogic.saveProfile(result.content);
						// When bind_companyid is -1 the Intent value saved by saveSpInfo is kept;
						// any other value, e.g. 42, replaces it as the string "42".
						if (result.content.profile.bind_companyid != -1) {

							SP.create().put("CompanyId",
									result.content.profile.bind_companyid + "");

						}
						if (!justJumpToComplete(result.content)) {
							jump();
						}
					}

					@Override
					public void onServerError(String errorMsg, int errorCode) {
						super.onServerError(errorMsg, errorCode);
						// Profile errors still lead to the main screen, since the login has
						// already succeeded and the session is stored.
						jump();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						jump();
					}

				});
	}

}
