package com.torvolio.ui.tutoring.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvolio.android.changchun.R;

/**
 * 功能介绍: opened from the tutor list's header image.
 */
public class IntroduceFunctionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_misc_plain);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.introduce_function_title);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
