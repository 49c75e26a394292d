/*
 * Password reset screen: the user enters a phone number or email, requests a verification code,
 * then submits the code with a new password. getCode posts the account to the getvcode endpoint
 * and, on success, starts a 60 second countdown while the code button stays gray and ignores taps.
 * vertifyCode checks the fields and posts them to setnewpass. The isGetClick flag is shared by the
 * text watcher, the countdown and the request callbacks, so typing cannot restyle the code button
 * while a request or countdown runs. The submit button is enabled only while all three fields are
 * non-empty.
 */
package com.torvolio.ui.login.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.utils.FormatTools;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener{

    private TextView title;
    private ImageView tv_back;

    private EditText registerPhoneTv;
    private TextView getCodeTv;
    private TextView registerPhoneCodeTv;
    private EditText resetPasswordEt;
    private TextView resetSubmitTv;
    /**
     * Whether the new password is shown as plain text; starts false, which matches the masked
     * initial state.
     */
    private boolean isPwdShowed = false;
    /**
     * True while the code button may follow the phone field's content. It is false from the moment
     * a code is requested until the request fails or the countdown ends.
     */
    private boolean isGetClick=true;

    private View showPwdView;
    private ImageView showPwd;

    private CountDown myCountDown;

    private String phone;
    private String phoneCode;
    private String resetPassword;

    /**
     * Stays zero, so each "length > length" check below means the field is non-empty.
     */
    private int length = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);
        PipaApp.registerActivity(this);
        initViews();
        initListeners();
    }

    public void initViews() {
        tv_back=(ImageView)ViewFindUtils.findViewById(R.id.actionbar_back, this);
        title=(TextView)ViewFindUtils.findViewById(R.id.action_bar_title, this);
        title.setText(getString(R.string.layout_reset_password));
        registerPhoneTv = (EditText) ViewFindUtils.findViewById(R.id.register_phone, this);
        getCodeTv = (TextView) ViewFindUtils.findViewById(R.id.tv_get_code, this);
        registerPhoneCodeTv = (TextView) ViewFindUtils.findViewById(R.id.register_phone_code, this);
        resetPasswordEt = (EditText) ViewFindUtils.findViewById(R.id.reset_password, this);
        resetSubmitTv = (TextView) ViewFindUtils.findViewById(R.id.reset_submit, this);
        resetSubmitTv.setEnabled(false);
        showPwd = (ImageView) ViewFindUtils.findViewById(R.id.register_show_password, this);
        showPwdView = ViewFindUtils.findViewById(R.id.register_show_pwd_view, this);
    }

    /**
     * 事件监听绑定
     */
    public void initListeners() {
        tv_back.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        resetSubmitTv.setOnClickListener(this);
        showPwdView.setOnClickListener(this);
        // Sets the code button's starting style from the phone field before any watcher exists;
        // with an empty field the button starts gray and not clickable.
        setWatcher();
        // One watcher is shared by all three fields and re-reads every field on each change, so it
        // does not matter which field fired.
        registerPhoneTv.addTextChangedListener(watcher);
        registerPhoneCodeTv.addTextChangedListener(watcher);
        resetPasswordEt.addTextChangedListener(watcher);
    }

    /**
     * 设置蓝色
     */
    public void changeBlue() {
        getCodeTv.setTextColor(Color.parseColor("#00ade7"));
        getCodeTv.setBackgroundResource(R.drawable.rect_blue_solid_white);
        getCodeTv.setText("获取验证码");
        // Clickable is restored here along with the colours, so a call to changeBlue is what lets
        // a code be requested again.
        getCodeTv.setClickable(true);
    }

    /**
     * 设置灰色
     */
    public void changeGray(){
        getCodeTv.setTextColor(Color.parseColor("#cccccc"));
        getCodeTv.setBackgroundResource(R.drawable.rect_gray_solid_white);
        getCodeTv.setText("获取验证码");
        getCodeTv.setClickable(false);
    }

    /**
     * 根据是否已输入手机/邮箱切换获取验证码按钮样式
     */
    public void setWatcher() {
        // Non-empty phone text makes the button blue and clickable; empty text makes it gray and
        // unclickable.
        if (registerPhoneTv.getText().length() > length) {
            changeBlue();
        }else {
            changeGray();
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            boolean isEmptyPhone = false;
            boolean isEmptyCode = false;
            boolean isEmptyPwd = false;

            if (registerPhoneTv.getText().length() > length) {
                isEmptyPhone = true;
            }
            if (registerPhoneCodeTv.getText().length() > length) {
                isEmptyCode = true;
            }
            if (resetPasswordEt.getText().length() > length) {
                isEmptyPwd = true;
            }
            // While a code request or countdown is in progress the button is left alone, so typing
            // in the phone field cannot make it clickable early.
            if (isGetClick){
                if (isEmptyPhone) {
                    changeBlue();
                }else {
                    changeGray();
                }
            }
            // Submit is enabled only when phone, code and password all have text; clearing any one
            // of them disables it again.
            if (isEmptyPhone&&isEmptyCode&&isEmptyPwd){
                resetSubmitTv.setEnabled(true);
            }else {
                resetSubmitTv.setEnabled(false);
            }
            }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                this.finish();
                break;
            case R.id.register_show_pwd_view:
                // isPwdShowed is set in each branch together with the matching transformation and
                // icon: eye while the text is visible, eye_click while masked.
                if (!isPwdShowed) {
                    isPwdShowed = true;
                    resetPasswordEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    showPwd.setBackgroundResource(R.drawable.eye);
                }else {
                    isPwdShowed = false;
                    resetPasswordEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    showPwd.setBackgroundResource(R.drawable.eye_click);
                }
                //输入光标移动到文本末尾位置
                resetPasswordEt.setSelection(resetPasswordEt.getText().toString().length());
                break;

            case R.id.tv_get_code:
                String phoneTx=registerPhoneTv.getText().toString();
                // Checks run in this order: empty input gives a toast; text that
                // FormatTools.isEmail accepts requests a code; other text containing "@" is
                // rejected; anything else must be an optional single "+" followed by digits and
                // exactly 11 characters long. For example "12345678901" requests a code, while
                // "1234567890" (10 characters) and "123-456" get the error dialog.
                if(TextUtils.isEmpty(phoneTx)){
                    Toast.makeText(this, "请输入手机/邮箱", Toast.LENGTH_SHORT).show();
                }else{
                    if(FormatTools.isEmail(phoneTx)){
                        getCode();
                    }else{
                        if(phoneTx.contains("@")){
                            CustomErrorDialog errorDialog=new CustomErrorDialog(this);
                            errorDialog.setOnceSelector(null);
                            errorDialog.setCancelable(true);
                            errorDialog.setCanceledOnTouchOutside(false);
                            errorDialog.setErrorMsg("请输入正确的手机或邮箱");
                            errorDialog.show();
                        }else{
                            // The length test counts the "+" too, so "+1234567890" (11 characters)
                            // passes, while a "+" followed by 11 digits is 12 characters and is
                            // rejected.
                            Pattern p = Pattern.compile("(\\+{1})?[0-9]+");
                            Matcher matcher=p.matcher(phoneTx);
                            if(matcher.matches()){
                                if(phoneTx.length()!=11){
                                    CustomErrorDialog errorDialog=new CustomErrorDialog(this);
                                    errorDialog.setOnceSelector(null);
                                    errorDialog.setCancelable(true);
                                    errorDialog.setCanceledOnTouchOutside(false);
                                    errorDialog.setErrorMsg("请输入正确的手机或邮箱");
                                    errorDialog.show();
                                }else{
                                    getCode();
                                }
                            }else{
                                String error="请输入正确的手机或邮箱";
                                CustomErrorDialog errorDialog=new CustomErrorDialog(this);
                                errorDialog.setOnceSelector(null);
                                errorDialog.setCancelable(true);
                                errorDialog.setCanceledOnTouchOutside(false);
                                errorDialog.setErrorMsg(error);
                                errorDialog.show();
                            }
                        }
                    }
                }
                break;
            case R.id.reset_submit:
                vertifyCode();
                break;
        }
    }

    /**
     * 倒计时类
     */
    private class CountDown extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时时长
         * @param countDownInterval 倒计时间隔
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 倒计时进行中
         */
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTv.setTextColor(Color.parseColor("#cccccc"));
            getCodeTv.setBackgroundResource(R.drawable.rect_gray_solid_white);
            // Whole seconds left, rounded down by integer division; for example 59500 ms shows 59.
            getCodeTv.setText("重新获取("+ millisUntilFinished / 1000 + ")");
        }

        /**
         * 倒计时结束
         */
        @Override
        public void onFinish() {
            // Hands the button back to the watcher and restyles it from the current phone text, so
            // a field emptied during the countdown ends gray rather than blue.
            isGetClick=true;
            setWatcher();
        }
    }

    /**
     * 获取验证码接口
     */
    public void getCode() {
        // The button is locked before the request, so repeated taps cannot send a second request
        // while one is pending; both error callbacks below undo this.
        isGetClick=false;
        getCodeTv.setClickable(false);
        phone = registerPhoneTv.getText().toString();
        // No earlier cookie string is left in the client config or in SP when this request is
        // made; on success, the cookie string the client then holds is saved to SP.
        PipaApp.getHttpClient().getHttpConfig().setCookieString(null);
        SP.create().put("cookie", "");
        String url = Constant.URL.BaseUrl + "getvcode";
        HttpParams params = new HttpParams();
        //填入post表单请求参数
        params.put("receiver", phone);
        PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(ForgetPasswordActivity.this, Object.class) {
            {
                // Instance initializer of the anonymous callback; it sets the inherited
                // isNeedLoadView flag before any callback method runs.
                isNeedLoadView = true;
            }

            @Override
            public void onSuccess(String t) {
                try {
                    SP.create().put("cookie", PipaApp.getHttpClient().getHttpConfig().getCookieString());
                    JSONObject object = new JSONObject(t);
                    // Success is decided by the JSON body. error_code 0 starts a 60000 ms
                    // countdown ticking every 1000 ms, and any other code goes through
                    // onServerError with the server's message.
                    if (object.getInt("error_code") == 0) {
                        myCountDown = new CountDown(60000, 1000);
                        myCountDown.start();
                    } else {
                        onServerError(object.getString("error"), object.getInt("error_code"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON or lacks the expected keys is reported through
                    // onFailure with code -1, which also unlocks the button.
                    onFailure(e, -1, e.getMessage());
                }

            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                // Both error paths make the button clickable again and set isGetClick, so the user
                // can request another code without retyping.
                getCodeTv.setClickable(true);
                isGetClick=true;
            }
            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                getCodeTv.setClickable(true);
                isGetClick=true;
            }
        });
    }

    /**
     * 确认修改密码提交接口
     */
    public void vertifyCode(){
        phoneCode = registerPhoneCodeTv.getText().toString();
        phone = registerPhoneTv.getText().toString();
        resetPassword = resetPasswordEt.getText().toString();
        // Checks stop at the first problem, each with its own toast. The password needs at least 6
        // characters, so "abc12" is refused and "abc123" goes on to the request.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ForgetPasswordActivity.this,
                    getString(R.string.layout_login_user_empty_prompt),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(ForgetPasswordActivity.this,
                    getString(R.string.enter_verification_code),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(resetPassword)) {
            Toast.makeText(ForgetPasswordActivity.this,
                    getString(R.string.layout_register_password_hint),
                    Toast.LENGTH_SHORT).show();
        } else if (resetPassword.length() < 6) {
            Toast.makeText(ForgetPasswordActivity.this,
                    getString(R.string.layout_reset_password_hint),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The cookie string left in the client config by getCode is not cleared before this
            // request.
            String url = Constant.URL.BaseUrl + "setnewpass";
            HttpParams params = new HttpParams();
            //填入post表单请求参数
            params.put("account_name", phone);
            // The single code field is sent under both emailcode and phonecode, and the entered
            // account goes as account_name.
            params.put("emailcode",phoneCode);
            params.put("phonecode",phoneCode);
            params.put("password",resetPassword);
            // This callback overrides only onSuccess; server errors and failures are handled by
            // TorvolioHttpCallBack's own methods.
            PipaApp.getHttpClient().post(url,params,new TorvolioHttpCallBack<Object>(ForgetPasswordActivity.this,Object.class){
                {
                    isNeedLoadView = true;
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        SP.create().put("cookie",PipaApp.getHttpClient().getHttpConfig().getCookieString());
                        JSONObject object=new JSONObject(t);
                        // On error_code 0 a dialog reports success, and its click callback closes
                        // the screen; other codes go to onServerError and the screen stays open.
                        if(object.getInt("error_code")==0){
                        	CustomErrorDialog errorDialog=new CustomErrorDialog(ForgetPasswordActivity.this);
        					errorDialog.setOnceSelector(null);
        					errorDialog.setErrorMsg("成功");
        					errorDialog.show();
        					//设置点击回调
        					errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
        						
        						@Override
        						public void onClick(int position) {
        							ForgetPasswordActivity.this.finish();
        						}
        					});
                        }else{
                            onServerError(object.getString("error"),object.getInt("error_code"));
                        }
                    } catch (JSONException e) {
                        onFailure(e, -1, e.getMessage());
                    }
                }

            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same title string.
        MobclickAgent.onPageStart(getString(R.string.layout_reset_password));
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.layout_reset_password));
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity; the field is null if no code request ever succeeded.
        if (myCountDown != null) {
            myCountDown.cancel();
            myCountDown = null;
        }
        super.onDestroy();
    }
}
