/*
 * Drives phone-number registration for a view that supplies the mobile number, SMS code and
 * password. onTimerPressed checks the number and posts it to the sendsmsvcode endpoint, and a
 * success starts a 60-second countdown that relabels the code button each second and re-enables it
 * at the end. onSubmitPressed checks all three fields and posts them to register. A successful
 * response goes to finishRegistering, which persists credentials and profile, stops any countdown,
 * opens the next screen and finishes the host. setIView must be called before either handler, and
 * the context must be an Activity.
 */
package com.torvolio.ui.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.localmodel.LocalProfile;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileIntro;
import com.torvolio.bean.userbean.RegistContentBean;
import com.torvolio.bean.userbean.RegisterResponseBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.guide.bean.GuidCommonUtil;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.ui.login.view.IRegisterView;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.NewUserUtil;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPresenter {
    public static final String Tag = RegisterPresenter.class.getSimpleName();
    private String mobileStr;
    private String msgCodeStr;
    private String password;
    /**
     * When true (the default), requesting a code first wipes SP and the HTTP client's cookie. When
     * false, the info-completion intent also carries IsFromCompany.
     */
    private boolean isNeedClearCookie = true;
    /**
     * The countdown currently running for the code button, or null. It is set in
     * finishGettingMsgcode and cleared when it finishes, when it is cancelled or when registration
     * completes.
     */
    private SecondsTimer secondsTimer;
    /**
     * Written to SP under "CompanyId" on registration. Nothing in this class assigns it, so
     * callers set it directly.
     */
    public String CompanyId;

    private IRegisterView view;
    private Context context;

//region Constructors


    public RegisterPresenter(Context context) {
        this.context = context;
    }

//endregion

    public void setIView(IRegisterView view) {
        this.view = view;
    }

    /**
     * Checks run in order and the first failure shows its message and returns, so only fully valid
     * input is posted. For example, "abc12" fails the length check and "abc 123" fails the space
     * check. Unlike onTimerPressed, the fields are not trimmed here.
     */
    public void onSubmitPressed() {
        mobileStr = view.getMobile();
        msgCodeStr = view.getMsgcode();
        password = view.getPassword();
        // One dialog is built up front and shown only for whichever check fails.
        CustomErrorDialog errorDialog = new CustomErrorDialog(context);
        errorDialog.setOnceSelector(null);
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(false);

        if (EmptyUtils.isEmpty(mobileStr)) {
            errorDialog.setErrorMsg("手机号不能为空!");
            errorDialog.show();
            return;
        } else if (EmptyUtils.isEmpty(msgCodeStr)) {
            errorDialog.setErrorMsg("短信验证码不能为空!");
            errorDialog.show();
            return;
        } else if (EmptyUtils.isEmpty(password)) {
            errorDialog.setErrorMsg("密码不能为空!");
            errorDialog.show();
            return;
        } else if (password.length() < 6) {
            errorDialog.setErrorMsg("请输入六位到三十二位的密码!");
            errorDialog.show();
            return;
        } else if (password.contains(" ")) {
            errorDialog.setErrorMsg("密码不能包含空格!");
            errorDialog.show();
            return;
        }
        registerPost();
    }

    public void onTimerPressed() {
        // The value from getMobile must not be null, because it is trimmed before the emptiness
        // check.
        mobileStr = view.getMobile().trim();
        if (EmptyUtils.isEmpty(mobileStr)) {
            CustomErrorDialog errorDialog = new CustomErrorDialog(context);
            errorDialog.setOnceSelector(null);
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setErrorMsg("手机号不能为空!");
            errorDialog.show();
        } else {
            // Allows an optional leading plus followed by one or more digits. For example,
            // "+8613800000000" and "13800000000" pass, while "138-0000" and a lone "+" are
            // rejected.
            Pattern p = Pattern.compile("(\\+{0,1})[0-9]+");
            Matcher m = p.matcher(mobileStr);
            if (m.matches())
                requestMsgcode();
            else {
                CustomErrorDialog errorDialog = new CustomErrorDialog(context);
                errorDialog.setOnceSelector(null);
                errorDialog.setCancelable(true);
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setErrorMsg("手机号不能含有非法字符!");
                errorDialog.show();
            }
        }

    }

//region Public Methods

    public void finishRegistering(RegisterResponseBean responseBean) {
        // The token is stored under both access_token and Authorization. last_user_account falls
        // back to the email when the phone is empty. The stored password is the one read by the
        // last onSubmitPressed.
        SP sp = SP.create();
        sp.put("access_token", responseBean.userinfo.access_token);
        sp.put("Authorization", responseBean.userinfo.access_token);
        sp.put("user_account", responseBean.userinfo.email);
        if (EmptyUtils.isEmpty(responseBean.userinfo.phone)) {
            sp.put("last_user_account", responseBean.userinfo.email);
        } else {
            sp.put("last_user_account", responseBean.userinfo.phone);
        }

        sp.put("user_id", responseBean.userinfo.id + "");
        sp.put("user_name", responseBean.userinfo.name);
        sp.put("password", password);
        sp.put("avatar", responseBean.userinfo.avatar);
        sp.put("hash", responseBean.userinfo.hash);
        sp.put("rc_token", responseBean.userinfo.rc_token);
        sp.put("CompanyId", CompanyId);
        PipaApp.registerJpushAlias();

        // The profile is copied field by field from userinfo. Phone is taken from the first entry
        // of mobiles, and left unset when that list is null or empty.
        ProfileBean profileBean = new ProfileBean();
        profileBean.profile = new ProfileIntro();
        profileBean.profile.sex = responseBean.userinfo.sex;
        profileBean.profile.profile_email = responseBean.userinfo.profile_email;
        profileBean.profile.state = responseBean.userinfo.state;
        profileBean.profile.id_city = responseBean.userinfo.id_city;
        profileBean.profile.dateofbirth = responseBean.userinfo.dateofbirth;
        profileBean.profile.avatar = responseBean.userinfo.avatar;
        profileBean.profile.city = responseBean.userinfo.city;

        profileBean.profile.email = responseBean.userinfo.email;
        profileBean.profile.name = responseBean.userinfo.name;
        profileBean.profile.id_state = responseBean.userinfo.id_state;
        if(responseBean.userinfo.mobiles!=null && !responseBean.userinfo.mobiles.isEmpty())
            profileBean.profile.phone = responseBean.userinfo.mobiles.get(0);

        LocalProfile cached_profile = new LocalProfile();
        cached_profile.profileBean = profileBean;
        // The same data is saved through three caches: the raw userinfo, a LocalProfile wrapper
        // and the profile bean itself.
        UserDataCache.cacheUserData(responseBean.userinfo);
        ProfileCacheUtils.cacheProfile(cached_profile);
        ProfileDataLogic.saveProfile(profileBean);

        NetBaseHelper.loadingCompete();
        // Stops a countdown that is still running, so its ticks cannot reach the view after the
        // activity finishes.
        if (secondsTimer != null) {
            secondsTimer.cancel();
            secondsTimer = null;
        }
        Intent intent = new Intent(context, MainOptimActivity.class);
        // The intent defaults to MainOptimActivity. If info is incomplete, it flags isNewUser and
        // retargets to BaseInfoEditActivity with is_complete and the login jump sign.
        if (NewUserUtil.isNeedCompleteInfo(responseBean.userinfo, profileBean)) {
            sp.put("isNewUser", true);
            if (!isNeedClearCookie) {
                intent.putExtra("IsFromCompany", true);
            }
            intent.putExtra("is_complete", true);
            intent.setClass(context, BaseInfoEditActivity.class);
            intent.putExtra(GuidCommonUtil.jump_sign, "login");
        }
        // The cast on the next line requires the context to be an Activity.
        context.startActivity(intent);
        ((Activity) (context)).finish();
    }

//endregion

//region Private Methods

    private void finishGettingMsgcode() {
        // Greys out the code button, then counts 60000 ms in 1000 ms ticks, and each tick rewrites
        // the label.
        view.setTimerTextcolor(Color.parseColor("#CCCCCC"));
        view.setTimerDrawable(R.drawable.rect_gray_solid_white);
        secondsTimer = new SecondsTimer(60000, 1000);
        secondsTimer.start();
    }

//endregion

//region Methods

    private void registerPost() {
        HttpParams params = new HttpParams();
        params.put("phone", mobileStr);
        params.put("phonecode", msgCodeStr);
        params.put("password", password);
        String url = Constant.URL.BaseUrl + "register";
        Log.e("Register", "Cookie present: " + (PipaApp.getHttpClient().getHttpConfig().getCookieString() != null));
        PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<RegistContentBean>(context, RegistContentBean.class) {
            {
                // This is set in the instance initializer so the flag is in place before post
                // runs.
                isNeedLoadView = true;
            }

            @Override
            public void onSuccess(RegistContentBean t) {
                // The guide flag is raised before finishRegistering navigates. LoginActivity is
                // then closed as well as this screen.
                GuidCommonUtil.showFirstFialog = true;
                finishRegistering(t.content);
                PipaApp.activityFinish(LoginActivity.class);
            }
        });
    }

    public void setIsNeedClearCookie(boolean isneed) {
        isNeedClearCookie = isneed;
    }

//endregion

//region Inner Classes

    private class SecondsTimer extends CountDownTimer {
        public SecondsTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If the host is closing, the countdown stops itself and drops the reference instead
            // of updating the view.
            if (((Activity) context).isFinishing()) {
                cancel();
                secondsTimer = null;
                return;
            }
            // Integer division shows whole seconds, so 45300 ms remaining displays 45.
            view.setTimerText("重新获取("+millisUntilFinished/1000+")");
        }

        @Override
        public void onFinish() {
            // Clearing the reference lets a new countdown be created later. The button becomes
            // tappable again and the view's watcher is reattached.
            secondsTimer.cancel();
            secondsTimer = null;
            view.setIsGetClick(true);
            view.setWatcher();
        }
    }

//endregion

    private void requestMsgcode() {
        HttpParams params = new HttpParams();
        params.put("phone", mobileStr);
        String url = Constant.URL.BaseUrl + "sendsmsvcode";
        // The button is disabled before posting to block repeated requests. Both error callbacks
        // re-enable it, while success leaves it disabled until the countdown ends.
        view.setTimerClickable(false);
        view.setIsGetClick(false);
        // Start from a clean session before requesting the code
        if (isNeedClearCookie) {
            // This clears every SP entry, not only the cookie, and then resets the client cookie
            // and the stored copy explicitly.
            SP.create().clear();
            PipaApp.getHttpClient().getHttpConfig().setCookieString(null);
            SP.create().put("cookie", "");
        }
        PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<HashMap<String, Object>>(context, HashMap.class) {
            {
                isNeedLoadView = true;
            }

            @Override
            public void onSuccess(HashMap<String, Object> t) {
                finishGettingMsgcode();
            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                view.setTimerClickable(true);
                view.setIsGetClick(true);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                view.setTimerClickable(true);
                view.setIsGetClick(true);
            }
        });
    }
}
