/*
 * Binds a company to a mobile number that already exists: the user enters the number and its
 * password, and submission is left to CompBindExistedMobilePresenter. The presenter reads its data
 * from the launching intent, gets this activity as its view, and pulls the typed values through
 * getMobileText and getPasswordText. One TextWatcher on both fields keeps submit enabled only
 * while both hold text. Analytics page start and end are paired in onResume and onPause.
 */
package com.torvolio.ui.login.activity;

import android.app.Activity;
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
import com.torvolio.ui.login.presenter.CompBindExistedMobilePresenter;
import com.torvolio.ui.login.view.I_BiexistedMobileView;
import com.torvolio.utils.ViewFindUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 企业绑定已存在手机号码
 */
public class CompBindExistedMobileActivity extends Activity implements View.OnClickListener, I_BiexistedMobileView{
	//标题 返回按钮 
	private View tv_back ;
	//标题文本
	private TextView title ;
	//手机号码
	private EditText register_phone ;
	//密码
	private EditText register_password ;
	//显示密码 
	private View register_show_password ;
	//显示密码图片
	private ImageView showPwdBack ;
	//显示密码是否显示
	private boolean isPwdShowed ;
	//提交
	private TextView register_submit ;
	//是否是可用
	private boolean isChecked = false ;
	/**
	 * Created in onCreate after findViews, so the view getters it may call already have their
	 * fields.
	 */
	private CompBindExistedMobilePresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bicomp_existedmobile);
		PipaApp.registerActivity(this);
		findViews() ;
		addListeners() ;
		
		// The intent data is loaded before setIView connects this view to the presenter.
		presenter = new CompBindExistedMobilePresenter();
		presenter.dataFromIntent(getIntent());
		presenter.setIView(this,this);
	}
	
	private void findViews() {
		tv_back = ViewFindUtils.findViewById(R.id.actionbar_back, this) ;
		title = (TextView) ViewFindUtils.findViewById(R.id.action_bar_title, this) ;
		title.setText(getString(R.string.layout_old_phone_button)) ;
		
		register_phone = (EditText) ViewFindUtils.findViewById(R.id.register_phone, this) ;
		register_password = (EditText) ViewFindUtils.findViewById(R.id.register_password, this) ;
		showPwdBack = (ImageView) ViewFindUtils.findViewById(R.id.register_show_password, this) ;
		register_show_password = ViewFindUtils.findViewById(R.id.register_show_pwd_view, this) ; 
		register_submit = (TextView) ViewFindUtils.findViewById(R.id.register_submit, this) ;
		// isChecked is false and is not changed anywhere in this class, so submit always starts
		// disabled until the watcher enables it.
		register_submit.setEnabled(isChecked) ;
	}
	
	
  
	private void addListeners() {
		tv_back.setOnClickListener(this) ;
		register_submit.setOnClickListener(this) ;
		register_show_password.setOnClickListener(this) ;
		register_phone.addTextChangedListener(watcher) ;
		register_password.addTextChangedListener(watcher) ;
		
	}
    
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.register_show_pwd_view :
	    	  //显示密码
				if(!isPwdShowed) {
		    		isPwdShowed = true ;
		    		register_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance()) ;
		    		showPwdBack.setBackgroundResource(R.drawable.eye) ;
		    	}else {
		    		isPwdShowed = false ;
		    		register_password.setTransformationMethod(PasswordTransformationMethod.getInstance()) ;
		    		showPwdBack.setBackgroundResource(R.drawable.eye_click) ;
		    	}
				// Puts the cursor back at the end of the password after the transformation
				// changes.
				register_password.setSelection(register_password.getText().toString().length()) ;
			break;
		case R.id.register_submit:
			presenter.onSubmitClicked() ;
			break;

		case R.id.actionbar_back:
			finish();
			break;
		}
	}
	
	/**
	 * 手机号和密码都不为空时才可提交
	 */
	private TextWatcher watcher = new TextWatcher(){
		// Both fields are re-read on each change, whichever one fired, and the arguments are
		// ignored. For example, phone "138" with an empty password leaves submit disabled.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			boolean phoneTv = false ;
			if(register_phone.getText().length()>0) {
				phoneTv = true ;
			}
			boolean phoneCodeTv = false ;
			if(register_password.getText().length()>0) {
				phoneCodeTv = true ;
			}
			
			if(phoneTv && phoneCodeTv) {
				register_submit.setEnabled(true) ;
			}else {
				register_submit.setEnabled(false) ;
			}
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
	 * Returns the raw text without trimming, so an empty field gives "".
	 */
	@Override
	public String getMobileText()
	{
		return register_phone.getText().toString() ;
	}

	@Override
	public String getPasswordText()
	{
		return register_password.getText().toString() ;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The page name is the same string resource used for the title, and onPause ends that
		// page, so the two calls must stay paired.
		MobclickAgent.onPageStart(getString(R.string.layout_old_phone_button));
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.layout_old_phone_button));
	    MobclickAgent.onPause(this);
	}
}
