/*
 * Drives the login screen: it checks the typed credentials, posts them to the login endpoint,
 * stores the returned session in preferences and the user cache, then fetches the profile to
 * choose between an info-completion screen and the main screen. Password login and SMS-code login
 * share toLogin, and flag picks which form fields are sent. In the SMS flow, getMobileCode must
 * succeed first, because its response sets mNeedregister; when that value is 1, toLogin verifies
 * the code and opens registration instead of logging in. SecondsTimer counts down the resend
 * button, and the class also handles double-back exit and a dialog that switches server base URLs.
 */
package com.torvolio.ui.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.bean.userbean.SmsCodeContentBean;
import com.torvolio.bean.userbean.UserBean;
import com.torvolio.bean.userbean.UserContentBean;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.http.ResponseBase;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.infoedit.SetEduActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.login.activity.CompanyBindIndexActivity;
import com.torvolio.ui.login.activity.CompanyBindLoginActivity;
import com.torvolio.ui.login.activity.RegisterPage;
import com.torvolio.ui.login.view.ILoginView;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.NewUserUtil;
import com.torvolio.utils.XLog;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomSingleSelectionDialog;
import com.melnofen.beecloud.manager.BeeCloudManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class LoginPresenter {
	private static final String TAG = LoginPresenter.class.getSimpleName();

	private Context context;
	private ILoginView i_view;
	private UserBean userBean;
	private ProfileBean profileBean;
	/**
	 * Time of the previous back press; it starts at 0, so the first press always shows the exit
	 * tip instead of exiting.
	 */
	private long lastMillions;
	private SecondsTimer secondsTimer;
	private String account;// 账号（登录类型为2 为手机号 ）
	private String password;// 账号密码或者验证码（登录类型为2 为验证码）
	private int flag;// 登录类型，0默认值，1密码登陆，2验证码登录
	private static final int PASSWORD_LOGIN = 1;// 密码登陆
	private static final int MOBILE_CODE_LOGIN = 2;// 验证码登陆
	/**
	 * Registration state from the last SMS request: -1 means unknown or reset, and only the value
	 * 1 changes the flow, by sending toLogin to code verification and registration.
	 */
	private int mNeedregister;
	
	/**
	 * Shared by the login and profile requests: it is shown in the login onPreStart and dismissed
	 * when either chain ends.
	 */
	ZeusLoadView loadView;

	CustomErrorDialog errorDialog;
    Handler handler;
    
	/**
	 * setPresenter must be called before any method that reaches i_view, because every callback
	 * and the timer use the view without a null check.
	 */
	public LoginPresenter(Context c) {
		this.context = c;

		loadView = new ZeusLoadView(context);

		errorDialog = new CustomErrorDialog(context);
		errorDialog.setOnceSelector("");
		
        handler = new Handler();
        
        mNeedregister = -1;
	}

	public void setPresenter(ILoginView v) {
		this.i_view = v;
	}

	/**
	 * 清除用户相关数据
	 */
	public void clearUserCache(){
		UserDataCache.cacheFail();
	}
	

	/**
	 * Exits only when two presses fall within 1500 ms; for example, a press at 10000 stores the
	 * time and a press at 11000 (gap 1000) exits, while a press at 12000 (gap 2000) shows the tip
	 * again and becomes the new reference.
	 */
	public void onBackPressed() {
		long currentMillions = System.currentTimeMillis();
		if (currentMillions - lastMillions < 1500) {
			PipaApp app = (PipaApp) PipaApp.getInstance();
			app.exit(true);
			Global.RADIO_ID = R.id.rb_fir;
		} else {
			lastMillions = currentMillions;
			// 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(context, context.getResources().getString(R.string.login_exit_tip), 0).show();
		}
	}
	

	/**
	 * 登录方式，flag=1为密码登陆，flag=2为验证码登陆
	 * 
	 * @param account
	 * @param password
	 * @param flag
	 */
	public void toLogin(String account, String password,int flag) {
		Log.d(TAG, "mNeedregister");
		this.account = account;
		this.password = password;// 验证码
		this.flag = flag;
		// Clears the cookie in both the HTTP config and preferences, so the password login carries
		// no earlier session; the SMS flow clears it in getMobileCode instead.
		if (flag == PASSWORD_LOGIN) {
			//无用户注销
			PipaApp.getHttpClient().getHttpConfig().setCookieString(null);
			SP.create().put("cookie", "");

			// Each early return enables the login button again so the user can retry after fixing
			// the input.
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(context, context.getResources().getString(R.string.layout_login_user_empty_prompt), Toast.LENGTH_SHORT).show();
				i_view.setTvLoginEnable(true);
				return;
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, context.getResources().getString(R.string.layout_login_password_empty_prompt), Toast.LENGTH_SHORT).show();
				i_view.setTvLoginEnable(true);
				return;
			}
		}
		if (flag == MOBILE_CODE_LOGIN) {
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(context, context.getResources().getString(R.string.layout_login_phone_empty_prompt), Toast.LENGTH_SHORT).show();
				i_view.setTvLoginEnable(true);
				return;
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, context.getResources().getString(R.string.layout_login_code_empty_prompt), Toast.LENGTH_SHORT).show();
				i_view.setTvLoginEnable(true);
				return;
			}
		}
		// 未注册的手机号先校验验证码，再进入注册
		if (mNeedregister == 1 && flag == MOBILE_CODE_LOGIN) {
			i_view.setTvLoginEnable(true);
			verifyCode();
			return;
		}

		// A flag other than 1 or 2 skips both the validation and the parameter blocks and posts an
		// empty form.
		String url = Constant.URL.BaseUrl + "login";
		HttpParams params = new HttpParams();
		if (flag == PASSWORD_LOGIN) {
			params.put("username", account);
			params.put("password", password);
		}
		if (flag == MOBILE_CODE_LOGIN) {
			params.put("username", account);
			params.put("vcode", password);
		}
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<UserContentBean>(context, UserContentBean.class) {
			{
				// Turns off the callback's own loading view, because the presenter's loadView
				// covers the whole login-then-profile chain.
				setIsNeedLoadView(false);
			}

			@Override
			public void onPreStart() {
				LoginPresenter.this.loadView.loadingText("").setLoading();
			}

			@Override
			public void onSuccess(UserContentBean response) {
				userBean = response.content;

				justPlateForm();
				// Employer accounts stop here: justPlateForm has already shown the dialog, and
				// nothing is saved or cached.
				if (userBean.cb_usertype != null && userBean.cb_usertype.equals("employer")) {
					LoginPresenter.this.loadView.dismiss();
					i_view.setTvLoginEnable(true);
					return;
				}

				// Preferences and the user cache are written before the profile request, so the
				// session stays stored even if that request fails; requestProfile then still opens
				// the main screen.
				saveSpInfo();
				
				UserDataCache.cacheUserData(userBean);
				
				requestProfile();
			}


			@Override
			public void onServerError(String errorMsg, int errorCode) {
				i_view.setTvLoginEnable(true);
				i_view.dismissLoadingDialog();
				LoginPresenter.this.loadView.dismiss();

				// Codes 20053 and 20052 each open a company-binding screen with the name, logo and
				// id from the response's company_info; 20052 also passes the phone when user_info
				// is present. Every other code goes to the default handler.
				if (errorCode == 20053) {
					MobclickAgent.onEvent(context,"pipa_bind_company");
					Intent jump = new Intent(context, CompanyBindIndexActivity.class);

					jump.putExtra("company_name", getResponse().getData().company_info.name);

					jump.putExtra("company_logo", getResponse().getData().company_info.avatar);

					jump.putExtra("CompanyId", "" + getResponse().getData().company_info.id);

					context.startActivity(jump);

				} else if (errorCode == 20052) {
					MobclickAgent.onEvent(context,"pipa_bind_company_success");
					Intent jump = new Intent(context, CompanyBindLoginActivity.class);
					jump.putExtra("company_name", getResponse().getData().company_info.name);

					jump.putExtra("company_logo", getResponse().getData().company_info.avatar);

					jump.putExtra("CompanyId", "" + getResponse().getData().company_info.id);

					if (getResponse().getData().user_info != null) {
						jump.putExtra("mobile", getResponse().getData().user_info.phone);
					}

					context.startActivity(jump);

				} else {
					super.onServerError(errorMsg, errorCode);
				}

				i_view.setTvLoginEnable(true);
			}

			@Override
			public void onFailure(Throwable error, int errorCode, String content) {
				super.onFailure(error, errorCode, content);
				LoginPresenter.this.loadView.dismiss();
				
				i_view.dismissLoadingDialog();
				i_view.setTvLoginEnable(true);
			}
		});
	}


	// 校验验证码
	private void verifyCode() {
		String url = Constant.URL.BaseUrl + "verifysmsvcode";
		HttpParams params = new HttpParams();
		params.put("phone", account);
		params.put("vcode", password);
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<ResponseBase>(context, ResponseBase.class) {

			@Override
			public void onSuccess(ResponseBase responseBase) {
				super.onSuccess(responseBase);
				register();
			}

		});
	}

	// 获取验证码
	/**
	 * 封装api接口，此处传入手机号，验证类型为登录
	 * 
	 * @param phoneNumber
	 */
	public void getMobileCode(String phoneNumber) {
		String url = Constant.URL.BaseUrl + "sendsmsvcode";
		i_view.setTvVerificationClickEnable(false);
		i_view.isGetClick(false);
		
		//无用户注销
		PipaApp.getHttpClient().getHttpConfig().setCookieString(null);
		SP.create().put("cookie", "");

		HttpParams params = new HttpParams();
		params.put("phone", phoneNumber);
		params.put("type", "login");
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<SmsCodeContentBean>(context, SmsCodeContentBean.class) {

			{
				isNeedLoadView = true;
			}

			@Override
			public void onSuccess(SmsCodeContentBean smsCodeContentBean) {
				super.onSuccess(smsCodeContentBean);
				i_view.setTvVerificationClickEnable(false);

				// Runs 60 seconds with a tick each second; SecondsTimer shows the remaining
				// seconds and calls setWatcher when it ends.
				secondsTimer = new SecondsTimer(60 * 1000, 1000);
				secondsTimer.start();
				// A null response resets the state to -1, so the next toLogin uses the normal
				// login request.
				if(smsCodeContentBean == null){
					mNeedregister = -1;
				}else{
					mNeedregister = smsCodeContentBean.content.needregister;
				}
				XLog.d(TAG, "needregister:" + mNeedregister);
			}


			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);

				i_view.setTvVerificationClickEnable(true);
				i_view.isGetClick(true);
			}

			@Override
			public void onFailure(Throwable error, int errorCode, String content) {
				super.onFailure(error, errorCode, content);

				i_view.setTvVerificationClickEnable(true);
				i_view.isGetClick(true);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});

	}

	// 注册
	public void register() {
		XLog.d(TAG,mNeedregister +"/"+account+"/"+password);
		Intent intent = new Intent(context, RegisterPage.class);
		if (mNeedregister == 1) {
			intent.putExtra("phone", account);
			intent.putExtra("code", password);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Resets the registration state so that a code fetched for an earlier number cannot send a
	 * newly typed number to registration.
	 */
	public void setMobileChanged(){
		mNeedregister = -1;
	}
	
	/**
	 * 企业账号登录时提示使用个人账号
	 */
	protected void justPlateForm() {
		if (userBean.cb_usertype != null && userBean.cb_usertype.equals("employer")) {
			MobclickAgent.onEvent(context,"pipa_login_error_companyname");
			CustomErrorDialog errorDialog = new CustomErrorDialog(context);
			errorDialog.setOnceSelector(null);
			errorDialog.setErrorMsg("企业账号仅用于招聘管理平台，请使用个人账号登录");
			errorDialog.show();
		}
	}

	/**
	 * 保存数据到SharePreference
	 */
	public void saveSpInfo() {
		SP sp = SP.create();
		sp.put("access_token", userBean.access_token);
		sp.put("Authorization", userBean.access_token);
		sp.put("user_account", userBean.email);
		// 登陆方式
		sp.put("last_user_login_type", String.valueOf(flag));

		sp.put("user_type", "jobseeker");

		if (EmptyUtils.isEmpty(userBean.phone)) {
			sp.put("last_user_account", account);
		} else {
			sp.put("last_user_account", userBean.phone);
		}
		sp.put("user_id", "" + userBean.id);
		sp.put("user_name", userBean.name);
		sp.put("password", password);
		sp.put("avatar", userBean.avatar);
		sp.put("hash", userBean.hash);

		sp.put("rc_token", userBean.rc_token);

		Log.d(TAG, "saveSpInfo ACCESS_TOKEN = ***");
		Log.d(TAG, "saveSpInfo AUTHORIZATION = ***");
		Log.d(TAG, "saveSpInfo USER_ACCOUNT = " + userBean.email);
		Log.d(TAG, "saveSpInfo LAST_USER_ACCOUNT = " + account);
		Log.d(TAG, "saveSpInfo USER_ID = " + userBean.id);
		Log.d(TAG, "saveSpInfo PASSWORD = ***");
		Log.d(TAG, "saveSpInfo AVATAR = " + userBean.avatar);
		Log.d(TAG, "saveSpInfo HASH = " + userBean.hash);
		Log.d(TAG, "saveSpInfo RC_TOKEN = ***");

		PipaApp.registerJpushAlias();

	}

	/**
	 * 判断是否是新用户，如果是需要跳转到完成信息界面
	 * 
	 * @return
	 */
	private boolean justJumpToComplete() {
		boolean isJumped = true;
		if (NewUserUtil.isNeedCompleteInfo(userBean, profileBean)) {
			SP.create().put("isNewUser", true);// 保存新用户标志

			Intent intent = new Intent(context, BaseInfoEditActivity.class);
			intent.putExtra("is_complete", true);
			context.startActivity(intent);
			i_view.finishActivity();
		} else if (NewUserUtil.isNeedCopleteEdu(profileBean)) {
			SP.create().put("isNewUser", true);// 保存新用户标志

			Intent intent = new Intent(context, SetEduActivity.class);
			intent.putExtra("complete", true);// 标记该操作为跳转动作，要是判断是否为新用户跳转的标志
			intent.putExtra("isDirectlyJump", true);
			context.startActivity(intent);
			i_view.finishActivity();
		} else {
			isJumped = false;
		}
		return isJumped;
	}

	/**
	 * 跳转
	 */
	private void jump() {
		MobclickAgent.onEvent(context,"pipa_login_success");
		Intent jump = new Intent(context, MainOptimActivity.class);
		context.startActivity(jump);
		i_view.finishActivity();
		Global.RADIO_ID = 0;
	}

	public void setNetEnvironment() {
		i_view.setNetSwitchVisiable(View.GONE, "");
	}

	/**
	 * 网络环境切换
	 */
	public void setNetenv() {
		final ArrayList<String> netStrs = new ArrayList<String>();
		Collections.addAll(netStrs, "内网(intranet)", "开发网(243)", "正式网(production)");

		CustomSingleSelectionDialog singleSelectionDialog = new CustomSingleSelectionDialog(context);
		singleSelectionDialog.setTitle("设置App网络环境");
		singleSelectionDialog.setData(netStrs);
		String currentEnv = SP.create().get("netenvi");
		if (currentEnv.equals("test")) {
			singleSelectionDialog.setDefault("开发网(243)");
		} else if (currentEnv.equals("inner")) {
			singleSelectionDialog.setDefault("内网(intranet)");
		} else {
			singleSelectionDialog.setDefault("正式网(production)");
		}

		singleSelectionDialog.show();

		singleSelectionDialog.setListener(new CustomSingleSelectionDialog.OnSelectListener() {

			@Override
			public void onSelect(String str) {

				// The index follows the order of netStrs; text not in the list gives -1 and
				// reaches the default branch, which changes nothing.
				int index = netStrs.indexOf(str);

				switch (index) {
				case 0:// 内网
					// Each branch replaces the global base URLs, stores the matching netenvi key,
					// updates the view label and initializes BeeCloudManager again.
					Constant.URL.BaseUrl = "https://intranet.example/index.php/apps/mobile/";
					Constant.URL.ImageBaseUrl = "https://intranet.example/";
					SP.create().put("netenvi", "inner");

					i_view.setNetSwitchVisiable(View.VISIBLE, "网络环境 " + "内网(intranet)");

					BeeCloudManager.init();
					break;
				case 1:// 開發網
					Constant.URL.BaseUrl = "http://203.0.113.243:8421/index.php/apps/mobile/";
					Constant.URL.ImageBaseUrl = "http://203.0.113.243:8421/";
					SP.create().put("netenvi", "test");// 243

					i_view.setNetSwitchVisiable(View.VISIBLE, "网络环境 " + "开发网(243)");

					BeeCloudManager.init();
					break;
				case 2:// 正式網
					Constant.URL.BaseUrl = "https://www.production.example/index.php/apps/mobile/";
					Constant.URL.ImageBaseUrl = "http://www.production.example";
					SP.create().put("netenvi", "external");// 正式網

					i_view.setNetSwitchVisiable(View.VISIBLE, "网络环境 " + "正式网(production)");

					BeeCloudManager.init();
					break;
				default:
					break;
				}

			}
		});

	}

	// 获取个人信息
	private void requestProfile() {
		HttpParams params = new HttpParams();
		String url = Constant.URL.BaseUrl + "getprofile";
		PipaApp.getHttpClient().get(url, params, new TorvolioHttpCallBack<ProfileContent>(context, ProfileContent.class) {
			{
				setIsNeedLoadView(false);
			}

			@Override
			public void onSuccess(ProfileContent response) {
				super.onSuccess(response);
				profileBean = response.content;

				ProfileDataLogic.saveProfile(profileBean);
				SP sp = SP.create();
				// -1 means no bound company, and in that case any stored CompanyId is left as it
				// is.
				if (profileBean.profile.bind_companyid != -1) {
					sp.put("CompanyId", "" + profileBean.profile.bind_companyid);
				}

				if (!justJumpToComplete()) {
					jump();
				}

				// These position and company values are written after routing has already started
				// another activity.
				sp.put("posttion_msg", profileBean.profile.position);
				sp.put("company_msg", profileBean.profile.company_name);
				LoginPresenter.this.loadView.dismiss();
				i_view.finishActivity();
			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				LoginPresenter.this.loadView.dismiss();
				jump();
			}

			@Override
			public void onFailure(Throwable error, int errorCode, String content) {
				super.onFailure(error, errorCode, content);
				LoginPresenter.this.loadView.dismiss();
				jump();

			}
		});
	}

	/**
	 * Counts down the resend-code label. The context must be an Activity because each tick casts
	 * it, and ticks stop once that activity is finishing.
	 */
	private class SecondsTimer extends CountDownTimer {

		public SecondsTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (((Activity) context).isFinishing()) {
				cancel();
				return;
			}
			// The label shows whole seconds left; for example, 59000 ms remaining shows as (59).
			i_view.setCodeText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
			i_view.setCodeTextColor(context.getResources().getColor(R.color.white_background_have_transparency_three));
		}

		@Override
		public void onFinish() {
			cancel();
			i_view.setWatcher();

		}

	}

}
