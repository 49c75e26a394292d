/*
 * Shows the registration form and hands submit and code-timer taps to a RegisterPresenter, which
 * reads the inputs back through the IRegisterView getters and changes the timer through its
 * setters. When the launching Intent carries both a phone number and an SMS code, the phone and
 * code rows are hidden and those values come from the Intent instead. One TextWatcher re-reads
 * every input on each edit to decide whether submit is enabled and, while isGetClick is true,
 * whether the timer looks active. Page start and end are reported to the analytics agent in
 * onResume and onPause.
 */
package com.torvolio.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.AgreementActivity;
import com.torvolio.ui.login.presenter.RegisterPresenter;
import com.torvolio.ui.login.view.IRegisterView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XToast;
import com.umeng.analytics.MobclickAgent;

public class RegisterPage extends Activity implements View.OnClickListener,
        IRegisterView {

    /**
     * Intent extra keys read in init(); a caller that passes both with non-empty values skips the
     * phone and code rows.
     */
    public static final String PHONE_NUM = "phone";
    public static final String SMS_CODE = "code";
    public static final String TAG = RegisterPage.class.getSimpleName();

    private RegisterPresenter presenter;

    private EditText mobileInput;
    private EditText passowrdInput;
    private EditText codeInput;
    private TextView codeTimer;
    private View tv_back;
    private View submit;

    /**
     * Phone number from the Intent; when non-empty it overrides the phone field in getMobile().
     */
    private String mPhoneNum;

    /**
     * SMS code from the Intent; when non-empty it overrides the code field in getMsgcode().
     */
    private String mSmsCode;

    private View register_sms_code;

    private TextView title;
    private TextView tv_agreement;

    private View showPwdView;
    private TextView menu_title;
    private ImageView showPwd;
    /**
     * Records which transformation the password field has, so each tap on the eye view flips it.
     */
    private boolean isPwdShowed = false;
    /**
     * True only when every required input is non-empty; it is written straight into submit's
     * enabled state.
     */
    private boolean isFull = false;
    /**
     * While false, text edits leave the timer's text, color and clickability as they are.
     */
    private boolean isGetClick = true;
    /**
     * Never changed from 0, so each "> length" test below just means the field is non-empty.
     */
    private int length = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_optim);
        PipaApp.registerActivity(this);
        // init() runs before the presenter exists, so init() must not use it; only later clicks
        // reach the presenter.
        init();
        presenter = new RegisterPresenter(this);
        presenter.setIView(this);
    }



    protected void init() {
        // 从 Intent 取已验证的手机号和验证码
        mPhoneNum = getIntent().getStringExtra(PHONE_NUM);
        mSmsCode = getIntent().getStringExtra(SMS_CODE);
        /**服务协议**/
        tv_agreement = (TextView) ViewFindUtils.findViewById(
                R.id.tv_agreement,
                this);
        tv_agreement.setOnClickListener(this);
        tv_back = ViewFindUtils.findViewById(R.id.actionbar_back, this);
        title = (TextView) ViewFindUtils.findViewById(R.id.action_bar_title,
                this);
        title.setText(getString(R.string.layout_register_title));
        menu_title = (TextView) ViewFindUtils.findViewById(
                R.id.actionbar_menu_text, this);
        mobileInput = (EditText) ViewFindUtils.findViewById(
                R.id.register_phone,
                this);
        codeInput = (EditText) ViewFindUtils.findViewById(R.id.register_phone_code,
                this);
        passowrdInput = (EditText) ViewFindUtils.findViewById(
                R.id.register_password, this);
        showPwd = (ImageView) ViewFindUtils.findViewById(
                R.id.register_show_password, this);
        showPwdView = ViewFindUtils.findViewById(R.id.register_show_pwd_view,
                this);
        codeTimer = (TextView) ViewFindUtils.findViewById(R.id.register_timer,
                this);
        submit = ViewFindUtils.findViewById(R.id.register_submit, this);

        tv_back.setOnClickListener(this);
        codeTimer.setOnClickListener(this);

        submit.setOnClickListener(this);
        showPwdView.setOnClickListener(this);
        // Sets the timer's starting look from the phone field's current text before any watcher is
        // attached; isGetClick is then forced true so later edits keep updating the timer.
        setWatcher();
        setIsGetClick(true);

        register_sms_code = findViewById(R.id.register_sms_code);

        // isFull is still false here, so submit starts disabled until the watcher sees every
        // required field filled.
        submit.setEnabled(isFull);

        // Both extras must be non-empty to hide the rows; with only one present the full form
        // shows, yet that Intent value still overrides its field in the getters.
        if (!EmptyUtils.isEmpty(mPhoneNum) && !EmptyUtils.isEmpty(mSmsCode)) {
            mobileInput.setVisibility(View.GONE);
            register_sms_code.setVisibility(View.GONE);
            XToast.show(R.string.phone_register_title);
        } else {
            // Hidden fields get no watcher, so in the Intent case only password edits run the
            // check.
            mobileInput.addTextChangedListener(watcher);
            codeInput.addTextChangedListener(watcher);
        }

        // The watcher field was built when the object was constructed, so it is already non-null
        // here.
        passowrdInput.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_show_pwd_view:
                if (!isPwdShowed) {
                    isPwdShowed = true;
                    passowrdInput
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    showPwd.setBackgroundResource(R.drawable.eye);
                } else {
                    isPwdShowed = false;
                    passowrdInput
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    showPwd.setBackgroundResource(R.drawable.eye_click);
                }
                // Puts the cursor after the last character once the transformation has changed.
                passowrdInput.setSelection(passowrdInput.getText().toString()
                        .length());
                break;
            case R.id.register_submit:
                presenter.onSubmitPressed();
                break;
            case R.id.register_timer:
                presenter.onTimerPressed();
                break;
            case R.id.tv_agreement:{   //同意服务协议
                Intent intent = new Intent(RegisterPage.this,AgreementActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.actionbar_back:  //返回键
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the action-bar back view: the page just finishes.
        finish();
    }

    @Override
    public void setTimerText(String text) {
        codeTimer.setText(text);
    }

    @Override
    public void setTimerDrawable(int id) {
        codeTimer.setBackgroundResource(id);
    }

    @Override
    public String getMobile() {

        // A non-empty Intent number wins; otherwise the field's text is returned, which may be
        // empty.
        return EmptyUtils.isEmpty(mPhoneNum) ? mobileInput.getText().toString() : mPhoneNum;

    }

    @Override
    public String getPassword() {
        return passowrdInput.getText().toString();
    }

    @Override
    public String getMsgcode() {
        // Same rule as getMobile(): the Intent code wins when it is non-empty.
        return EmptyUtils.isEmpty(mSmsCode) ? codeInput.getText().toString() : mSmsCode;
    }

    /**
     * Shared by all watched fields; it ignores which field changed and re-reads every one of them.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            boolean phoneTv;
            boolean phoneCodeTv;

            // In the Intent case the hidden phone and code rows count as filled.
            if (!EmptyUtils.isEmpty(mPhoneNum) && !EmptyUtils.isEmpty(mSmsCode)) {

                phoneTv = true;
                phoneCodeTv = true;

            } else {

                phoneTv = mobileInput.getText().length() > length;
                phoneCodeTv = codeInput.getText().length() > length;

            }

            boolean passwordEt = passowrdInput.getText().length() > length;
            Log.d(TAG, "isGetClick=" + isGetClick);
            // The timer follows only the phone field: a non-empty number makes it clickable, while
            // an empty one greys it out.
            if (isGetClick) {
                if (phoneTv) {

                    changeBlue();
                } else {
                    changeGray();
                }
            }

            // Same as phoneTv && phoneCodeTv && passwordEt; e.g. with phone and code filled but
            // the password empty this gives false, and submit stays disabled.
            isFull = !(!phoneTv || !phoneCodeTv || !passwordEt);

            submit.setEnabled(isFull);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * changeBlue and changeGray write the same fixed label and differ only in clickability, text
     * color and background.
     */
    @Override
    public void changeBlue() {
        setTimerClickable(true);
        setTimerTextcolor(Color.parseColor("#00ade7"));
        setTimerDrawable(R.drawable.rect_blue_solid_white);
        setTimerText("获取验证码");

    }

    @Override
    public void changeGray() {
        setTimerClickable(false);
        setTimerTextcolor(Color.parseColor("#cccccc"));
        setTimerDrawable(R.drawable.rect_gray_solid_white);
        setTimerText("获取验证码");

    }

    @Override
    public void setIsGetClick(boolean isClick) {
        isGetClick = isClick;

    }

    /**
     * Attaches nothing; it applies the same phone-based blue/gray choice the watcher uses, without
     * checking isGetClick.
     */
    @Override
    public void setWatcher() {
        if (mobileInput.getText().length() > length) {
            changeBlue();
        } else {
            changeGray();
        }
    }

    @Override
    public void setTimerClickable(boolean isClick) {
        codeTimer.setClickable(isClick);
    }

    @Override
    public void setTimerTextcolor(int color) {
        codeTimer.setTextColor(color);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same title string, so each page visit pairs up in the analytics
        // data.
        MobclickAgent.onPageStart(getString(R.string.layout_register_title));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.layout_register_title));
        MobclickAgent.onPause(this);
    }
}
