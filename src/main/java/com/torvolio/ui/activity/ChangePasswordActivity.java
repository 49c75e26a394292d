/*
 * Collects the old, new and confirmation passwords, checks them on the device, and posts them to
 * the server's setpassword endpoint. onCreate finds the views and routes back and confirm clicks
 * to onClick. A confirm click that passes every check calls confirmPasswordProgress, which
 * disables the confirm button and shows loadingView until the callback answers. On success the new
 * password and returned token are written to SP and the HTTP client is cleared, then a dialog
 * finishes the activity. On either error path the dialog is dismissed and the button re-enabled,
 * while onResume/onPause report the page to Umeng analytics.
 */
package com.torvolio.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.pwd.ChangePwdContentBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.HttpClientHelper;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XToast;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;
import com.torvolio.widgets.view.CustomEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置密码界面
 */
public class ChangePasswordActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created in initViews, shown by confirmPasswordProgress and dismissed in each of the three
     * callback branches.
     */
    CustomLoadingDialog loadingView;
    //返回键
    private TextView backTv;
    //旧密码输入框
    private CustomEditText oldPasswoedCEt;
    //新密码输入框
    private CustomEditText newPasswordCeT;
    //确认新密码输入框
    private CustomEditText confirmPasswordCEt;
    //确认按钮
    private TextView confirmTv;
    //旧密码字符串
    private String oldPassword;
    //新密码字符串
    private String newPassword;
    //确认新密码字符串
    private String confirmNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);
        // initViews must run before initListeners, because the listeners are attached to the views
        // it looks up.
        initViews();
        initListeners();
        PipaApp.registerActivity(this);
    }

    /**
     * 初始化控件
     *
     */
    private void initViews() {
        backTv = (TextView) ViewFindUtils.findViewById(R.id.tv_back, this);
        oldPasswoedCEt = (CustomEditText) ViewFindUtils.findViewById(R.id.cet_old_password, this);
        newPasswordCeT = (CustomEditText) ViewFindUtils.findViewById(R.id.cet_new_password, this);
        confirmPasswordCEt = (CustomEditText) ViewFindUtils.findViewById(R.id.cet_confirm_password, this);
        confirmTv = (TextView) ViewFindUtils.findViewById(R.id.tv_confirm, this);
        loadingView = new CustomLoadingDialog(this);
        loadingView.setMessage("");
    }

    /**
     * 初始化事件监听
     *
     */
    private void initListeners() {
        backTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                //返回键点击监听
                finish();
                break;
            case R.id.tv_confirm:
                //获取旧密码，新密码和确认密码
                oldPassword = oldPasswoedCEt.getText().toString();
                newPassword = newPasswordCeT.getText().toString();
                confirmNewPassword = confirmPasswordCEt.getText().toString();
                //进行判断
                if (TextUtils.isEmpty(oldPassword)) {
                    // The checks run top to bottom and only the first failing one shows a message.
                    // For example, old password "abc" with the other boxes empty stops at the
                    // old-password length check and never reports the empty new password.
                    Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
                } else if (oldPassword.length() < 6) {
                    // Length is counted in Java chars, so "123456" passes and "12345" does not.
                    XToast.show("请输入六位及以上的密码");
                } else if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                } else if (newPassword.length() < 6) {
                    XToast.show("请输入六位及以上的密码");
                } else if (TextUtils.isEmpty(confirmNewPassword)) {
                    Toast.makeText(this, "请输入确认新密码！", Toast.LENGTH_SHORT).show();
                } else if (confirmNewPassword.length() < 6) {
                    XToast.show("请输入六位及以上的密码");
                } else if (!newPassword.equals(confirmNewPassword)) {
                    //两次输入的密码不同
                    Toast.makeText(this, "两次密码不相同，请重新输入！", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when all three entries have at least 6 characters and the new
                    // password equals the confirmation; the old password is not compared with the
                    // new one here.
                    confirmPasswordProgress();
                }
                break;
        }
    }

    /**
     * 确认密码修改流程
     *
     */
    private void confirmPasswordProgress() {
        // Blocks a second submit while the request is in flight; onSuccess, onServerError,
        // onFailure and onResume each make the button clickable again.
        confirmTv.setClickable(false);
        HttpParams params = new HttpParams();
        params.put("currentpassword", oldPassword + "");
        params.put("newpassword", newPassword + "");
        params.put("newpassword_verify", confirmNewPassword + "");

        String url = Constant.URL.BaseUrl + "setpassword";
        loadingView.show();
        PipaApp.getHttpClient().post(
                url,
                params,
                new TorvolioHttpCallBack<ChangePwdContentBean>(this, ChangePwdContentBean.class) {

                    {
                        // Runs in the anonymous class's instance initializer, so the flag is set
                        // before the callback is handed to post. The activity shows its own
                        // loadingView for this request instead.
                        this.isNeedLoadView = false;
                    }

                    @Override
                    public void onSuccess(ChangePwdContentBean t) {
                        loadingView.dismiss();
                        confirmTv.setClickable(true);

                        String access_token = null;
                        // The same token from the response is stored under both the access_token
                        // and Authorization keys, next to the new password.
                        access_token = t.content.access_token;
                        SP.create().put("password", newPassword);
                        SP.create().put("access_token", access_token);
                        SP.create().put("Authorization", access_token);

                        // Called only after the three SP writes above have been made.
                        HttpClientHelper.clearClient();
                        CustomErrorDialog errorDialog = new CustomErrorDialog(ChangePasswordActivity.this);
                        errorDialog.setMsgCenter(true);

                        errorDialog.setOnceSelector(null);
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.setErrorMsg("修改成功");
                        errorDialog.show();
                        // The listener is attached after show(). Any click finishes the activity,
                        // since position is ignored.
                        errorDialog
                                .setOnClickListener(new CustomErrorDialog.OnClickListener() {

                                    @Override
                                    public void onClick(int position) {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onServerError(String errorMsg, int errorCode) {
                        // Both failure paths undo what confirmPasswordProgress set up, the loading
                        // dialog and the disabled button, and leave the user on this screen to
                        // retry.
                        super.onServerError(errorMsg, errorCode);
                        loadingView.dismiss();
                        confirmTv.setClickable(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable, int statusCode,
                                          String responseString) {
                        super.onFailure(throwable, statusCode, responseString);
                        loadingView.dismiss();
                        confirmTv.setClickable(true);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning to the screen while a request is still
        // pending also re-enables confirm.
        confirmTv.setClickable(true);
        // onPageStart here pairs with onPageEnd in onPause under the same string resource name, so
        // the analytics page span matches the visible period.
        MobclickAgent.onPageStart(getResources().getString(
                R.string.name_change_password_activity));
        MobclickAgent.onResume(this);
        PipaApp.registerActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(
                R.string.name_change_password_activity));
        MobclickAgent.onPause(this);
    }
}
