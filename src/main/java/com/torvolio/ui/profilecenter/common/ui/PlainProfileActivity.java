package com.torvolio.ui.profilecenter.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.utils.ViewFindUtils;

/**
 * The plain profile-center screens that the app only starts: the title is the manifest label, a
 * back control, and the extras the caller put in, one "key: value" a line.
 */
public class PlainProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_plain);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(getTitle());
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StringBuilder info = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				info.append(line(key, extras.get(key))).append('\n');
			}
		}
		((TextView) ViewFindUtils.findViewById(R.id.tv_info, this)).setText(info);
		PipaApp.registerActivity(this);
	}

	/** The line of one extra. */
	protected String line(String key, Object value) {
		return key + ": " + value;
	}
}
