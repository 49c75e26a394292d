/*
 * Shows three default campaign images and returns the chosen drawable id under extra "data" with
 * RESULT_OK; back closes without a result.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;

/**
 * 选择活动默认图片，返回 int extra "data" = 所选的 R.drawable id。
 */
public class CampaignPartyDefaultsIconsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_party_icons);
		PipaApp.registerActivity(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.iv_outside).setOnClickListener(this);
		findViewById(R.id.iv_business).setOnClickListener(this);
		findViewById(R.id.iv_subject).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_outside:
			choose(R.drawable.iv_outside);
			break;
		case R.id.iv_business:
			choose(R.drawable.iv_business);
			break;
		case R.id.iv_subject:
			choose(R.drawable.iv_subject);
			break;
		// Only tv_back reaches here, closing without setResult, so the caller gets Activity's
		// default RESULT_CANCELED.
		default:
			finish();
			break;
		}
	}

	private void choose(int resId) {
		// The extra is an int, so the caller reads it with getIntExtra.
		setResult(RESULT_OK, new Intent().putExtra("data", resId));
		finish();
	}
}
