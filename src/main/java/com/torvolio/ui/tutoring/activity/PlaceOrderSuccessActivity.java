package com.torvolio.ui.tutoring.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvolio.android.changchun.R;

/**
 * 下单成功: shown after a tutoring order is paid.
 */
public class PlaceOrderSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_misc_plain);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.place_order_success_title);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.place_order_success_content);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
