/*
 * Launch screen that waits briefly, loads constant data, checks for an app update and then decides
 * where to send the user. logic reads the first-run flag and stored credentials from SP and picks
 * one of three routes. It shows the guide on first run, silently logs in again through toLogin
 * when an account and password are stored and the user is not marked new, and otherwise opens the
 * login page. toLogin posts the credentials, and success stores session data in SP and
 * UserDataCache before jumping to the main screen or a profile-completion screen. Server codes
 * 20053/20052 open company-binding screens, and other errors open the login page.
 */
package com.torvolio.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.updatebean.UpdateTip;
import com.torvolio.bean.userbean.UserBean;
import com.torvolio.bean.userbean.UserContentBean;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.modeldao.ConstDataCache;
import com.torvolio.dao.modeldao.ProfileqrcodeCache;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.infoedit.SetEduActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.login.activity.CompanyBindIndexActivity;
import com.torvolio.ui.login.activity.CompanyBindLoginActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.ui.update.UpdateManager;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.NewUserUtil;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 启动页activity
 * 
 */
public class FirstActivity extends Activity {
    /**
     * Created once at construction and used by logic, while the other methods call SP.create()
     * again.
     */
    private SP sp = SP.create();

    /**
     * Kept from toLogin so saveSpInfo can store the credentials that actually succeeded.
     */
    private String account = "";

    private String password = "";

    private UserBean userBean;

    private ProfileBean profileBean;

    /**
     * Created during construction on the main thread, so the delayed runnable runs on the main
     * looper; onPause removes anything still queued.
     */
    private Handler handler = new Handler();
    /**
     * Set inside the runnable, so the launch sequence runs at most once per instance even though
     * onResume can be called many times.
     */
    private boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launch);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);

        try {
            // Class.forName initializes ConstDataCache, running its static initializers now rather
            // than inside the delayed runnable.
            Class.forName(ConstDataCache.class.getCanonicalName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Runnable intentDelayed = new Runnable() {
            public void run() {
                launched = true;
                ConstDataCache.load_data(); // 加载常数
                isNeedUpdate();
            }
        };
        if (!launched) {
            // If the activity is paused within these 500 ms, onPause removes the runnable and
            // launched stays false. The next onResume therefore posts it again and the full 500 ms
            // wait restarts.
            handler.postDelayed(intentDelayed, 500);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void logic() {
        String isFirst = sp.get("isFirst");
        String accessToken = sp.get("access_token");
        String user_account = sp.get("last_user_account");
        String user_pwd = sp.get("password");
        Intent intent = new Intent();

        // Any non-empty isFirst value counts as having seen the guide; a missing value routes to
        // GuidingActivity.
        if (TextUtils.isEmpty(isFirst)) {
            intent.setClass(this, GuidingActivity.class);
        } else {
            // Logs only whether a token exists, as a boolean, never the token itself.
            Log.e("dd", "accessToken present: " + !TextUtils.isEmpty(accessToken));
            // Silent login needs both the last account and the stored password; if either is
            // empty, SP is cleared and the login page opens.
            if (!TextUtils.isEmpty(user_account) &&
                    !TextUtils.isEmpty(user_pwd)) {

                // 说明已经登录过，跳转到login中做登录处理
                boolean isNewUser = EmptyUtils.isEmpty(SP.create()
                        .get("isNewUser")) ? false : Boolean.valueOf(SP
                        .create().get("isNewUser"));

                // Boolean.valueOf is true only for "true" in any letter case, and an empty value
                // maps to false first. So "TRUE" takes the new-user path, while "yes" or a missing
                // key takes silent login.
                if (!isNewUser) {
                    // 原有用户登录，直接请求服务器
                    toLogin(user_account, user_pwd);
                    // Skips the shared startActivity/finish below; on this path navigation happens
                    // later in toLogin's callbacks.
                    return;
                } else {
                    // 新用户登录
                    SP.create().clear();
                    // After SP is cleared, both the client's cookie string and the stored cookie
                    // are reset, so the login page starts without the previous session.
                    PipaApp.getHttpClient().getHttpConfig()
                            .setCookieString(null);
                    SP.create().put(
                            "cookie", "");
                    intent.setClass(this, LoginActivity.class);
                }
            } else {
                // 跳转到登录页面
                SP.create().clear();
                // MainOptimActivity's canonical name is passed under LoginActivity.ARR_DST.
                intent.setClass(this, LoginActivity.class);
                intent.putExtra(LoginActivity.ARR_DST,
                        MainOptimActivity.class.getCanonicalName());

                ProfileqrcodeCache.cacheFailure();
            }
        }
        startActivity(intent);
        this.finish();
    }

    /**
     * 检查是否需要更新
     */
    public void isNeedUpdate() {

        // The callback runs logic whatever UpdateTip it receives; the data is not read here.
        UpdateManager.checkServerUpdateInfo(this, true,
                new UpdateManager.Callback() {

                    @Override
                    public void onUpdateCheckCallback(UpdateTip data) {
                        logic();
                    }
                });
    }

    public void toLogin(String account, String password) {
        this.account = account;
        this.password = password;
        String url = Constant.URL.BaseUrl + "login";
        // The cookie is cleared on the client config and in SP before posting the login request.
        PipaApp.getHttpClient().getHttpConfig()
                .setCookieString(null);
        SP.create().put(
                "cookie", "");
        HttpParams params = new HttpParams();
        params.put("username", account);
        params.put("password", password);
        PipaApp.getHttpClient().post(url, params,
                new TorvolioHttpCallBack<UserContentBean>(this,
                        UserContentBean.class) {
                    {
                        // Both the load view and the error view are turned off, since this screen
                        // reacts to errors by navigating instead.
                        this.setIsNeedLoadView(false);
                        this.setIsNeedErrorView(false);
                    }

                    @Override
                    public void onSuccess(UserContentBean userBean) {
                        FirstActivity.this.userBean = userBean.content;
                        // Runs before the employer test. An employer account gets the dialog, then
                        // the return below skips saving the session, and dismissing the dialog
                        // opens LoginActivity.
                        justPlateForm();
                        if ("employer".equals(FirstActivity.this.userBean.cb_usertype)) {
                            return;
                        }
                        // Saves the session to SP, then caches the user, then decides the next
                        // screen in requestProfile.
                        saveSpInfo();
                        UserDataCache.cacheUserData(userBean.content);//缓存用户登陆信息

                        requestProfile();
                    }

                    @Override
                    public void onServerError(String errorMsg, int errorCode) {
                        // Code 20053 opens CompanyBindIndexActivity, and 20052 opens
                        // CompanyBindLoginActivity, also passing the phone when user_info is
                        // present. Both read company name and logo from the response data cast to
                        // UserContentBean.
                        if (errorCode == 20053) {
                            MobclickAgent.onEvent(context,
                                    "pipa_bind_company");
                            // 提示用户是否建立
                            Intent intent = new Intent(context,
                                    CompanyBindIndexActivity.class);
                            intent.putExtra("company_name",
                                    ((UserContentBean) getResponse().getData()).company_info.name);
                            intent.putExtra("company_logo",
                                    ((UserContentBean) getResponse().getData()).company_info.avatar);
                            context.startActivity(intent);
                            FirstActivity.this.finish();
                        } else if (errorCode == 20052) {
                            MobclickAgent.onEvent(context,
                                    "pipa_bind_company_success");
                            Intent intent = new Intent(context,
                                    CompanyBindLoginActivity.class);
                            intent.putExtra("company_name",
                                    ((UserContentBean) getResponse().getData()).company_info.name);
                            intent.putExtra("company_logo",
                                    ((UserContentBean) getResponse().getData()).company_info.avatar);
                            if (((UserContentBean) getResponse().getData()).user_info != null) {
                                intent.putExtra("mobile",
                                        ((UserContentBean) getResponse().getData()).user_info.phone);
                            }
                            context.startActivity(intent);
                            FirstActivity.this.finish();

                        } else {
                            // Any other code gets the base handling and then the plain login page.
                            super.onServerError(errorMsg, errorCode);
                            toLoginActivity();
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable, int statusCode,
                                          String responseString) {
                        super.onFailure(throwable, statusCode, responseString);
                        toLoginActivity();
                    }

                });
    }

    private void requestProfile() {
        // A null profile goes straight to the main screen through short-circuit evaluation, so
        // justJumpToComplete is never called with it. Otherwise jump runs only when no completion
        // screen was started.
        profileBean = ProfileDataLogic.getProfile();
        if (profileBean == null || !justJumpToComplete()) {
            jump();
        }
    }

    protected void justPlateForm() {
        if (null != userBean.cb_usertype &&
                userBean.cb_usertype.equals("employer")) {
            MobclickAgent.onEvent(this,
                    "pipa_login_error_companyname");
            CustomErrorDialog errorDialog = new CustomErrorDialog(this);
            errorDialog.setOnceSelector(null);
            errorDialog.setErrorMsg("企业账号仅用于招聘管理平台，请使用个人账号登录");
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    toLoginActivity();
                }
            });
            errorDialog.show();
        }
    }

    private void jump() {
        MobclickAgent.onEvent(this, "pipa_login_success");
        Intent intent = new Intent(this, MainOptimActivity.class);
        startActivity(intent);
        this.finish();
        // Assigned after startActivity; the new activity is created in a later main-thread
        // message, so it sees this value.
        Global.RADIO_ID = 0;
    }

    private boolean justJumpToComplete() {
        boolean flag = false;
        // Basic info is checked before education, so at most one completion screen opens. Both
        // branches store isNewUser=true, and on the next launch logic then clears SP and shows the
        // login page instead of logging in silently.
        if (NewUserUtil.isNeedCompleteInfo(userBean, profileBean)) {
            // 跳转到基本信息完善页面
            SP.create().put("isNewUser", true);
            Intent intent = new Intent(this, BaseInfoEditActivity.class);
            intent.putExtra("is_complete", true);
            startActivity(intent);
            this.finish();
            flag = true;
        } else if (NewUserUtil.isNeedCopleteEdu(profileBean)) {
            SP.create().put("isNewUser", true);
            Intent intent = new Intent(this, SetEduActivity.class);
            intent.putExtra("complete", true);
            intent.putExtra("isDirectlyJump", true);
            startActivity(intent);
            this.finish();
            flag = true;
        }
        return flag;
    }

    public void saveSpInfo() {
        SP sp = SP.create();
        sp.put("access_token", userBean.access_token);
        sp.put("Authorization", userBean.access_token);
        sp.put("user_account", userBean.email);
        // Prefers the phone from the server over the typed account. For example, a login with an
        // email whose account has a phone stores the phone, and the next silent login uses it.
        if (EmptyUtils.isEmpty(userBean.phone)) {
            sp.put("last_user_account", account);
        } else {
            sp.put("last_user_account", userBean.phone);
        }

        // id + "" converts the id to a string for SP.
        sp.put("user_id", userBean.id + "");// 存入用户id
        sp.put("password", password);// 存入用户密码
        sp.put("avatar", userBean.avatar); // 用户头像
        sp.put("hash", userBean.hash);
        sp.put("rc_token", userBean.rc_token); // 融云token
        PipaApp.registerJpushAlias();

        // Only the in-memory bean gets this default; user_type is stored as "jobseeker" whatever
        // mb_usertype holds.
        if (null == userBean.mb_usertype) {
            userBean.mb_usertype = "jobseeker";
        }

        sp.put("user_type", "jobseeker");
    }

    /**
     * Reached from server errors without a binding code, network failures and dismissal of the
     * employer dialog.
     */
    private void toLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }
}
