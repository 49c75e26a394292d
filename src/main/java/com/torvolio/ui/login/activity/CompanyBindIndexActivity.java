/*
 * Shows a company's name and logo from the launching intent and offers two ways to bind an account
 * to that company. Each way starts another activity that receives the same "CompanyId" extra. The
 * id is kept in a field, so both click paths and a later onNewIntent share it. Page timing is
 * reported to analytics between onResume and onPause.
 */
package com.torvolio.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.umeng.analytics.MobclickAgent;

public class CompanyBindIndexActivity extends Activity implements View.OnClickListener{

	private View tv_back;
	TextView title;
	
	private View hr_bind_ltv1;
	private View hr_bind_ltv2;
	private TextView hr_bind_rtv3;
	private ImageView hr_bind_head_portrait;
	
	/**
	 * Company id from the latest intent, or null if the extra is absent. It is passed on unchanged
	 * to whichever bind screen is opened.
	 */
	String CompanyId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bicomp_index);
		PipaApp.registerActivity(this);
		// Views must be found before listeners are attached and before the intent values are
		// written into them, or these calls would hit null fields.
		findViews();
		addListeners();
		
		String compName=getIntent().getStringExtra("company_name");
		hr_bind_rtv3.setText(compName);
		
		CompanyId=getIntent().getStringExtra("CompanyId");
		
		String logo=getIntent().getStringExtra("company_logo");
		// The logo extra is a path appended to the image base URL; an empty or missing value
		// leaves the image view as the layout defines it.
		if (!EmptyUtils.isEmpty(logo)) {
			ImgLoader.load(Constant.URL.ImageBaseUrl+logo, hr_bind_head_portrait);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A re-delivered intent refreshes only the name and the id; the logo loaded in onCreate is
		// not reloaded.
		String compName=intent.getStringExtra("company_name");
		CompanyId=intent.getStringExtra("CompanyId");
		hr_bind_rtv3.setText(compName);
	}
	
	private void findViews(){
		tv_back=ViewFindUtils.findViewById(R.id.actionbar_back, this);
		title=(TextView)ViewFindUtils.findViewById(R.id.action_bar_title, this);
		title.setText(getString(R.string.layout_binding_account_title));
		hr_bind_ltv1=ViewFindUtils.findViewById(R.id.hr_bind_ltv1, this);
		hr_bind_ltv2=ViewFindUtils.findViewById(R.id.hr_bind_ltv2, this);
		hr_bind_rtv3=(TextView)ViewFindUtils.findViewById(R.id.hr_bind_rtv3, this);
		hr_bind_head_portrait=(ImageView)ViewFindUtils.findViewById(R.id.hr_bind_head_portrait, this);
	}
	
	private void addListeners(){
		tv_back.setOnClickListener(this);
		hr_bind_ltv1.setOnClickListener(this);
		hr_bind_ltv2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;

		case R.id.hr_bind_ltv1:
			//已有现在的手机号
			Intent i=new Intent(this, CompBindExistedMobileActivity.class);
			i.putExtra("CompanyId", CompanyId);
			startActivity(i);
			break;
		case R.id.hr_bind_ltv2:
			//使用新的手机号绑定账号
			Intent i2=new Intent(this, CompBindUnexistedMobileActivity.class);
			i2.putExtra("CompanyId", CompanyId);
			startActivity(i2);
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause under the same title string, so
		// analytics can time this screen.
		MobclickAgent.onPageStart(getString(R.string.layout_binding_account_title));
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.layout_binding_account_title));
		MobclickAgent.onPause(this);
		
	}
}
