/*
 * Login screen offering password login and SMS-code login, with a presenter holding the login
 * logic and calling back through the view interface methods at the end of the class. onCreate
 * wires the presenter, reads intent extras and the last saved account and login type, then finds
 * views, prefills the two account fields and shows the form for the saved type. Text watchers on
 * the account fields refresh the avatar and tell the presenter the account changed. A global
 * layout listener detects the soft keyboard and animates the logo smaller or larger. Click
 * handlers collect field text and pass it to the presenter, disabling the login buttons until the
 * presenter re-enables them.
 */
package com.torvolio.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.login.presenter.LoginPresenter;
import com.torvolio.ui.login.view.ILoginView;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.FormatTools;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.RongLogoutDialog;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;
import com.torvolio.widgets.view.CircleImageView;
import com.torvolio.widgets.view.CustomAutoCompleteTextView;
import com.torvolio.widgets.view.CustomEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录主页面（密码登录与验证码登录）
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener, ILoginView {
    
    private TextView forgetTv;
    private TextView tvLogin, tvRegister, tvLoginPassword,
            tvLoginVerificationCode, tvNetenv, tvLoginCode, tvVerificationClick;
    /**
     * Intent extra keys; ACCOUNT and PASSWORD are read in getIntentData, and the account becomes
     * the hint of both account fields.
     */
    public static String ACCOUNT = "account";
    public static String PASSWORD = "password";
    public static String ARR_DST = "next";
    /**
     * Length a code-login account must reach before the get-code button is enabled by the text
     * watcher.
     */
    private static final int MAXLENGTH = 11;
   
    // 输入账号，密码的一行。默认显示出来
    private RelativeLayout topCode;
    private RelativeLayout top;
    private CircleImageView id_top;
    private EditText etVerificationCode;
    private RelativeLayout rootview;

    private CustomAutoCompleteTextView etMobile;
    private CustomAutoCompleteTextView etMobileCode;
    private CustomEditText etPassword;
    private CustomLoadingDialog loadingDialog;

    // 判断是密码方式登陆还是验证码方式登录，"1"或空为密码，其他为验证码
    private String loginType = "1";
    /**
     * Flags passed to setAccountHead and presenter.toLogin to pick which account field and which
     * login mode is meant.
     */
    private static final int PASSWORD_LOGIN = 1;
    private static final int MOBILE_CODE_LOGIN = 2;
    
    private String userAccount;
    private String account;
    private String password;
    private String code;

    private LoginPresenter presenter;

    /**
     * When false, the watcher stops restyling the get-code button but still toggles its enabled
     * state; the presenter sets it through isGetClick.
     */
    private boolean isGetClick = true;
    /**
     * Last keyboard state seen by the layout listener, so the logo animates only when the state
     * flips.
     */
    private boolean isImVisible = false;
    private int marg= (int) (35*AppInfoUtil.DENSITY*1.75f);
    private int round= (int) (100*AppInfoUtil.DENSITY);
    private String lastUserAccount;
    /**
     * Base logo margin and size used by changeLogoBig; with density 2 they are 70 and 140 px.
     */
    private int marg2=(int)(35*AppInfoUtil.DENSITY);
    private int round2=(int)(70*AppInfoUtil.DENSITY);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this);
        presenter.setPresenter(this);
        // Must run before lazyInit, which uses account as field hints, and setLastUserData must
        // also precede it so the prefill and initial form use the stored values.
        getIntentData();
        setLastUserData();
        presenter.clearUserCache();
        // lazyInit must precede addImListener because it assigns rootview, which the listener
        // setup dereferences.
        lazyInit();
        addImListener();
    }
    
    private void getIntentData() {
        account = getIntent().getStringExtra(ACCOUNT);
        password = getIntent().getStringExtra(PASSWORD);
        
        // Defaults to -1 when absent, so the logout dialog shows only when a positive value was
        // passed.
        int isRongLogout = getIntent().getIntExtra("rong_logout", -1);
        if(isRongLogout > 0) {
            RongLogoutDialog dialog = new RongLogoutDialog(this);
            dialog.show();
        }
    }

    private void setLastUserData() {
        SP sp=SP.create();
        lastUserAccount=sp.get("last_user_account");
        loginType=sp.get("last_user_login_type");
    }

    private void changeLogoMini(){
        // Starts from the logo's current top and width, so the shrink is relative to whatever size
        // the last animation left.
        marg=id_top.getTop();
        round=id_top.getWidth();
        id_top.clearAnimation();
        // Animates the "zhy" property from 1 to 0.6; the listener below turns each value into new
        // layout params. With width 140 and top 70, the last frame gives a 84 px logo with 42 px
        // margins.
        ObjectAnimator anim= ObjectAnimator.ofFloat(id_top,"zhy",1f,0.6f).setDuration(200);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal= (Float) animation.getAnimatedValue();
                int size = (int) (marg*cVal);
                // Layout params are rebuilt per frame, so the centering rule must be re-added each
                // time.
                RelativeLayout.LayoutParams rll=new RelativeLayout.LayoutParams((int)(round*cVal),(int)(round*cVal));
                rll.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rll.topMargin=size;
                rll.bottomMargin=size;
                id_top.setLayoutParams(rll);
            }
        });
    }
    private void changeLogoBig(){
        id_top.clearAnimation();

        // Grows from fixed base values rather than the current size: at 1.3 with density 2 the
        // logo ends at 182 px with 91 px margins.
        ObjectAnimator anim= ObjectAnimator.ofFloat(id_top,"zhy",1f,1.3f).setDuration(200);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal= (Float) animation.getAnimatedValue();
                int size = (int) (cVal*marg2);
                RelativeLayout.LayoutParams rll=new RelativeLayout.LayoutParams((int)(round2*cVal),(int)(round2*cVal));
                rll.topMargin=size;
                rll.bottomMargin=size;
                rll.addRule(RelativeLayout.CENTER_HORIZONTAL);
                id_top.setLayoutParams(rll);
            }
        });
    }
    private void addImListener() {
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping empty space hides the keyboard, which in turn triggers the layout
                // listener below.
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
        });
          rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View decoderView=getWindow().getDecorView();
                Rect rect = new Rect();
                //获取屏幕的可用高度
                decoderView.getWindowVisibleDisplayFrame(rect);
                float nowHeight=rect.bottom-rect.top;
                //获取屏幕的高度
                float totalHeight=decoderView.getHeight();
                //可用高度低于80%时视为软键盘弹出
                boolean nowState = (nowHeight / totalHeight) < 0.8;
                // Only a change of state starts an animation; repeated layout passes with the same
                // state do nothing.
                if(nowState!=isImVisible){
                    if(nowState){//需要进行改变
                        changeLogoMini();
                    }else{
                        changeLogoBig();
                    }
                    isImVisible=nowState;
                }
            }
        });
    }

    /**
     * 懒加载
     */
    private void lazyInit() {
        loadingDialog = new CustomLoadingDialog(this);

        /**
         * 初始化控件
         */
        etMobile = (CustomAutoCompleteTextView) ViewFindUtils.findViewById(R.id.et_mobile, this);
        etMobileCode = (CustomAutoCompleteTextView) ViewFindUtils.findViewById(R.id.et_mobile_code, this);
        etPassword = (CustomEditText) ViewFindUtils.findViewById(R.id.et_password, this);
        etPassword.setTypeface(Typeface.SANS_SERIF);
        etVerificationCode = (EditText) ViewFindUtils.findViewById(R.id.et_verification_code, this);
        tvVerificationClick = (TextView) ViewFindUtils.findViewById(R.id.tv_verification_click, this);
        tvLogin = (TextView) ViewFindUtils.findViewById(R.id.tv_login, this);
        tvLoginCode = (TextView) ViewFindUtils.findViewById(R.id.tv_login_code, this);
        tvRegister = (TextView) ViewFindUtils.findViewById(R.id.tv_register, this);
        forgetTv = (TextView) ViewFindUtils.findViewById(R.id.tv_forget, this);
        tvLoginPassword = (TextView) ViewFindUtils.findViewById(R.id.tv_login_password, this);
        tvLoginVerificationCode = (TextView) ViewFindUtils.findViewById(R.id.tv_login_verification_code, this);
        top = (RelativeLayout) ViewFindUtils.findViewById(R.id.top, this);
        topCode = (RelativeLayout) ViewFindUtils.findViewById(R.id.top_code, this);
        rootview = (RelativeLayout) ViewFindUtils.findViewById(R.id.rootview, this);
        id_top = (CircleImageView) ViewFindUtils.findViewById(R.id.id_top, this);
        tvNetenv = (TextView) ViewFindUtils.findViewById(R.id.net_env, this);
        // Called after tvNetenv is found, since the presenter answers through
        // setNetSwitchVisiable, which uses that view.
        presenter.setNetEnvironment();

        // The password-form account field refreshes the avatar from its own text and notifies the
        // presenter on every edit.
        etMobile.setOutWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setAccountHead(PASSWORD_LOGIN);
                presenter.setMobileChanged();
            }
        });

        // The watchers are attached before the prefill below.
        etMobileCode.setOutWatcher(watcher);
        if(!EmptyUtils.isEmpty(lastUserAccount)){
            // An email or mobile account prefills the password form, while only a mobile account
            // prefills the code form.
            if(FormatTools.isEmail(lastUserAccount)||FormatTools.isMobile(lastUserAccount)){
                etMobile.setText(lastUserAccount);
                etMobile.setSelection(lastUserAccount.length());
            }
            if(FormatTools.isMobile(lastUserAccount)){
                etMobileCode.setText(lastUserAccount);
                etMobileCode.setSelection(lastUserAccount.length());
            }
        }
        // An account passed in the intent replaces any prefill: it becomes the hint and the field
        // text is cleared.
        if(!EmptyUtils.isEmpty(account)){
            etMobile.setHint(account);
            etMobile.setText("");
            etMobileCode.setHint(account);
            etMobileCode.setText("");
        }
        // Styles the get-code button for the prefilled code-form text before any edit happens.
        setWatcher();
        // 初始化点击事件
        actionInit();
        if ("1".equals(loginType) || EmptyUtils.isEmpty(loginType)) {
            loginPasswordShow();
        } else {
            loginCodeShow();
        }
    }

    /**
     * Watcher for the code-form account field; it enables the get-code button only at exactly 11
     * characters, e.g. 10 characters disables it.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean mobileEt;
            if (etMobileCode.getText().length() == MAXLENGTH) {
                mobileEt = true;
            } else {
                mobileEt = false;
            }

            if (isGetClick) {
                if (mobileEt) {
                    clickable();
                } else {
                    clickunable();
                }
            }
            // Runs regardless of isGetClick, so the enabled state always tracks the length.
            tvVerificationClick.setEnabled(mobileEt);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setAccountHead(MOBILE_CODE_LOGIN);
            presenter.setMobileChanged();
        }
    };

    /**
     * Restyles the get-code button as active and restores its default label.
     */
    private void clickable() {
        tvVerificationClick.setTextColor(getResources().getColor(R.color.white));
        tvVerificationClick.setText(getResources().getString(R.string.layout_get_verification_code));
        tvVerificationClick.setClickable(true);
    }

    /**
     * Greys out the get-code button with a translucent colour and default label.
     */
    private void clickunable() {
        (tvVerificationClick).setTextColor(getResources().getColor(R.color.white_background_have_transparency_three));
        (tvVerificationClick).setText(getResources().getString(R.string.layout_get_verification_code));
        tvVerificationClick.setClickable(false);
    }

    private void actionInit() {
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvNetenv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        tvLoginPassword.setOnClickListener(this);
        tvLoginVerificationCode.setOnClickListener(this);
        tvVerificationClick.setOnClickListener(this);
        tvLoginCode.setOnClickListener(this);
    }

   
    
    /**
     * 设置帐号头像
     */
    private void setAccountHead(int flag) {

        if (flag == PASSWORD_LOGIN) {// 1
            userAccount = etMobile.getText().toString();
        }
        if (flag == MOBILE_CODE_LOGIN) {// 2
            userAccount = etMobileCode.getText().toString();
        }

        if (!EmptyUtils.isEmpty(userAccount)) {
            String avatar = UserDataCache.getKeyAvatar(userAccount);
            if (!EmptyUtils.isEmpty(avatar)) {
                // 获取账号头像url
                String url = Constant.URL.ImageBaseUrl + avatar;
                ImgLoader.load(url, id_top);
            }else
            {
				 
            	id_top.setImageResource(R.drawable.logopipapai);
			}
        }else{
        	id_top.setImageResource(R.drawable.logopipapai);
        }
    }
    
    
    @Override
    public void onBackPressed() {
        // Back handling is left to the presenter; super is not called, so the default finish does
        // not happen here.
        presenter.onBackPressed();
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 密码方式登陆
            case R.id.tv_login:
            	// Disabled before the request so repeated taps cannot send a second login; the
            	// presenter re-enables it through setTvLoginEnable.
            	tvLogin.setEnabled(false);
            	MobclickAgent.onEvent(LoginActivity.this, "pipa_login");
                account = etMobile.getText().toString();
                password = etPassword.getText().toString();
                presenter.toLogin(account, password, PASSWORD_LOGIN);
                break;
        // 跳转到忘记密码页面
            case R.id.tv_forget:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                this.startActivity(intent);
                break;
        // 获取验证码
            case R.id.tv_verification_click:
                account = etMobileCode.getText().toString();
                // An empty account shows an error dialog instead of requesting a code; any other
                // text goes to the presenter, which does its own checks.
                if (EmptyUtils.isEmpty(account)) {
                    CustomErrorDialog errorDialog = new CustomErrorDialog(this);
                    errorDialog.setErrorMsg(getResources().getString(R.string.layout_hint_enter_phone_number));
                    errorDialog.setOnceSelector(null);
                    errorDialog.show();
                }else{
                    presenter.getMobileCode(account);
                }
                break;
        // 验证码方式登陆
            case R.id.tv_login_code:
            	// Same guard as password login, using the code-login button.
            	tvLoginCode.setEnabled(false);
            	MobclickAgent.onEvent(LoginActivity.this, "pipa_login");
                // The verification code travels in the password argument of toLogin, with the mode
                // flag telling them apart.
                account = etMobileCode.getText().toString();
                code = etVerificationCode.getText().toString();
                presenter.toLogin(account, code, MOBILE_CODE_LOGIN);
                break;
        // 用户注册
            case R.id.tv_register:
            	MobclickAgent.onEvent(this, "pipa_register");
                presenter.register();
                break;
        // 点击密码登陆
            case R.id.tv_login_password:
                loginPasswordShow();
                break;
        // 点击验证码登陆
            case R.id.tv_login_verification_code:
                loginCodeShow();
                break;
            case R.id.net_env:
                presenter.setNetenv();
                break;
            default:
                break;
        }
    }

    private void loginCodeShow() {
        top.setVisibility(View.GONE);
        topCode.setVisibility(View.VISIBLE);
        tvLoginVerificationCode.setVisibility(View.GONE);
        tvLoginPassword.setVisibility(View.VISIBLE);
        setAccountHead(MOBILE_CODE_LOGIN);
        // Copies the account across only when no account was saved, so a saved account prefilled
        // at start is not overwritten by the other form's text.
        if(EmptyUtils.isEmpty(lastUserAccount)&&!EmptyUtils.isEmpty(etMobile.getText().toString())){
            etMobileCode.setText(etMobile.getText().toString());
        }
    }

    private void loginPasswordShow() {
        top.setVisibility(View.VISIBLE);
        topCode.setVisibility(View.GONE);
        tvLoginVerificationCode.setVisibility(View.VISIBLE);
        tvLoginPassword.setVisibility(View.GONE);
        setAccountHead(PASSWORD_LOGIN);
        // Mirror of loginCodeShow, copying the code-form account into the password form under the
        // same condition.
        if(EmptyUtils.isEmpty(lastUserAccount)&&!EmptyUtils.isEmpty(etMobileCode.getText().toString())){
            etMobile.setText(etMobileCode.getText().toString());
        }
    }

    @Override
    public void setTvLoginEnable(boolean bool) {
        tvLogin.setEnabled(bool);
        tvLoginCode.setEnabled(bool);
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoadingDialog(String message) {
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    public void setNetSwitchVisiable(int visibility, String text) {
        tvNetenv.setVisibility(visibility);
        if(!EmptyUtils.isEmpty(text)){
            tvNetenv.setText(text);
        }
    }

    @Override
    public void setTvVerificationClickEnable(boolean bool) {
        // Changes clickability only, leaving colour, label and enabled state as they are.
        tvVerificationClick.setClickable(bool);
    }

    @Override
    public void setWatcher() {
        // Uses the mobile format check rather than the 11-character length used by the watcher.
        if (FormatTools.isMobile(etMobileCode.getText().toString())) {
            clickable();
        } else {
            clickunable();
        }
    }

    @Override
    public void isGetClick(boolean bool) {
        this.isGetClick = bool;
    }

    @Override
    public void setCodeText(String text) {
        tvVerificationClick.setText(text);
    }

    @Override
    public void setCodeTextColor(int color) {
        tvVerificationClick.setTextColor(color);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores clickability on return to the screen; the enabled state set in onClick is left
        // to the presenter.
        tvLogin.setClickable(true);
        // Registers this screen with the application each time it resumes.
        PipaApp.registerActivity(this);
    }
}
