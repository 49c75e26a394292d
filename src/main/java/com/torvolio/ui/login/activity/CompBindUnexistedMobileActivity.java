/*
 * Binds a company to a new mobile number: the user enters the number, an SMS verification code and
 * a password, and RegisterPresenter handles the code request and the submission. The presenter
 * reads the input through getMobile, getMsgcode and getPassword and changes the code button
 * through the setTimer* methods, changeBlue and changeGray. A shared TextWatcher enables submit
 * only when all three fields are non-empty. While isGetClick is true, the same watcher also
 * switches the code button between its clickable and greyed states depending on whether a phone
 * number is present. CompanyId comes from the launching intent and is set directly on the
 * presenter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.activity.AgreementActivity;
import com.torvolio.ui.login.presenter.RegisterPresenter;
import com.torvolio.ui.login.view.IRegisterView;
import com.torvolio.utils.ViewFindUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 企业绑定不存在的手机号码
 */
public class CompBindUnexistedMobileActivity extends Activity implements View.OnClickListener, IRegisterView {
	// 标题 返回按钮
	private View tv_back;
	// 标题文本
	private TextView title;
	// 手机号码
	private EditText register_phone;
	// 验证码
	private EditText register_phone_code;
	// 密码

	private EditText register_password;
	// 显示密码
	private View register_show_password;
	// 显示密码图片
	private ImageView showPwdBack;

	// 验证码
	private TextView register_timer;
	// 提交
	private TextView register_submit;
	// 协议
	private TextView tv_agreement;
	private boolean isPwdShowed;
	private RegisterPresenter presenter;
	private LinearLayout ll_cb_checked;
	// 输入内容是否满了
	private boolean isFull = false;
	// 是否是可以获取验证码，默认在冷区间是不能获取的
	private boolean isGetClick = true;
	/**
	 * Threshold for every "> length" check; it stays 0 here, so each check means "field is
	 * non-empty".
	 */
	private int length = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bicomp_unexistedmobile);
		PipaApp.registerActivity(this);
		findViews();
		addListeners();

		presenter = new RegisterPresenter(this);
		presenter.setIsNeedClearCookie(false);
		presenter.setIView(this);
		// CompanyId is a public presenter field assigned after setIView, and it is null if the
		// intent lacks the extra.
		presenter.CompanyId = getIntent().getStringExtra("CompanyId");
	}

	private void findViews() {
		tv_agreement = (TextView) ViewFindUtils.findViewById(R.id.tv_agreement, this);
		tv_agreement.setOnClickListener(this);
		tv_back = ViewFindUtils.findViewById(R.id.actionbar_back, this);
		title = (TextView) ViewFindUtils.findViewById(R.id.action_bar_title, this);
		title.setText(getString(R.string.layout_binding_new_phone_number));

		register_phone = (EditText) ViewFindUtils.findViewById(R.id.register_phone, this);
		register_phone_code = (EditText) ViewFindUtils.findViewById(R.id.register_phone_code, this);
		register_password = (EditText) ViewFindUtils.findViewById(R.id.register_password, this);
		showPwdBack = (ImageView) ViewFindUtils.findViewById(R.id.register_show_password, this);
		register_show_password = ViewFindUtils.findViewById(R.id.register_show_pwd_view, this);
		register_timer = (TextView) ViewFindUtils.findViewById(R.id.register_timer, this);
		register_submit = (TextView) ViewFindUtils.findViewById(R.id.register_submit, this);
		// Submit starts disabled and only the watcher enables it.
		register_submit.setEnabled(false);
	}

	private void addListeners() {
		tv_back.setOnClickListener(this);
		register_timer.setOnClickListener(this);
		register_submit.setOnClickListener(this);
		register_show_password.setOnClickListener(this);
		// setWatcher sets the code button's first state from any phone text already present,
		// before the watcher is attached; setIsGetClick(true) then lets typing update the button.
		setWatcher();
		setIsGetClick(true);
		register_phone.addTextChangedListener(watcher);
		register_phone_code.addTextChangedListener(watcher);
		register_password.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_show_pwd_view:
			// 显示密码
			if (!isPwdShowed) {
				isPwdShowed = true;
				register_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPwdBack.setBackgroundResource(R.drawable.eye);
			} else {
				isPwdShowed = false;
				register_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPwdBack.setBackgroundResource(R.drawable.eye_click);
			}
			// Moves the cursor to the end of the password after the toggle.
			register_password.setSelection(register_password.getText().toString().length());
			break;
		// The presenter handles the code request; whether this click arrives at all depends on
		// setTimerClickable.
		case R.id.register_timer:
			// 验证码
			presenter.onTimerPressed();

			break;
		case R.id.register_submit:
			presenter.onSubmitPressed();
			break;
		case R.id.tv_agreement:
			// Opens AgreementActivity on top of this screen without finishing it.
			Intent intent = new Intent(this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.actionbar_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void setTimerText(String text) {
		register_timer.setText(text);
	}

	@Override
	public void setTimerDrawable(int id) {
		register_timer.setBackgroundResource(id);
	}

	@Override
	public void setTimerTextcolor(int color) {
		register_timer.setTextColor(color);
	}

	@Override
	public void setTimerClickable(boolean isClick) {
		register_timer.setClickable(isClick);
	}

	@Override
	public String getMobile() {
		return register_phone.getText().toString();
	}

	@Override
	public String getPassword() {
		return register_password.getText().toString();
	}

	@Override
	public String getMsgcode() {
		return register_phone_code.getText().toString();
	}

	/**
	 * Makes the code button clickable, gives it the blue outline style and restores the default
	 * label, replacing any text set earlier.
	 */
	@Override
	public void changeBlue() {
		// 可以点击获取验证码
		setTimerClickable(true);
		setTimerTextcolor(Color.parseColor("#00ade7"));
		setTimerDrawable(R.drawable.rect_blue_solid_white);
		setTimerText("获取验证码");
	}

	/**
	 * Makes the code button unclickable, greys it, and also restores the default label.
	 */
	@Override
	public void changeGray() {
		setTimerClickable(false);
		setTimerTextcolor(Color.parseColor("#cccccc"));
		setTimerDrawable(R.drawable.rect_gray_solid_white);
		setTimerText("获取验证码");
	}

	/**
	 * 是否可以获取验证码
	 * 
	 * @param isClick
	 */
	@Override
	public void setIsGetClick(boolean isClick) {
		isGetClick = isClick;
	}

	/**
	 * Also exposed to the presenter, so it can re-evaluate the code button from the current phone
	 * text; it ignores isGetClick.
	 */
	@Override
	public void setWatcher() {
		if (register_phone.getText().length() > length) {
			changeBlue();
		} else {
			changeGray();
		}
	}

	private TextWatcher watcher = new TextWatcher() {
		// Each change re-reads all three fields. For example, phone "13800000000", empty code and
		// password "abc" turn the code button blue when isGetClick is true but leave submit
		// disabled.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 手机号码
			boolean phoneTv = false;
			if (register_phone.getText().length() > length) {
				phoneTv = true;
			}

			// 手机验证码
			boolean phoneCodeTv = false;
			if (register_phone_code.getText().length() > length) {
				phoneCodeTv = true;
			}

			boolean passwordEt = false;
			if (register_password.getText().length() > length) {
				passwordEt = true;
			}

			if (isGetClick) {
				if (phoneTv) {
					changeBlue();

				} else {
					changeGray();
				}
			}

			if (phoneTv && phoneCodeTv && passwordEt) {
				isFull = true;
			} else {
				isFull = false;
			}

			if (isFull) {
				register_submit.setEnabled(true);
			} else {
				register_submit.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	
	/**
	 * Uses the same string resource as the title as the page name; onPause must end the same page.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.layout_binding_new_phone_number));
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.layout_binding_new_phone_number));
	    MobclickAgent.onPause(this);
	}
}
