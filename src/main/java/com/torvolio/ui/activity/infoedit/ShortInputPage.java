/*
 * Edits one line of text for a caller and hands back the trimmed result. onCreate fills the title,
 * hint and starting text from the intent extras, and switches the keyboard to email entry only
 * when input_type is "email". A tap on complete sets RESULT_OK with the trimmed text under
 * "Result_Value"; back finishes without a result.
 */
package com.torvolio.ui.activity.infoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.utils.ViewFindUtils;

/**
 * One line of text. Extras: "title_value", "default_value", "hint_value", "input_type" ("email" or
 * "default"). Returns the text in "Result_Value".
 */
public class ShortInputPage extends Activity implements View.OnClickListener {

	private EditText et_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_input);
		et_input = (EditText) ViewFindUtils.findViewById(R.id.et_input, this);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(getIntent().getStringExtra("title_value"));
		et_input.setHint(getIntent().getStringExtra("hint_value"));
		if ("email".equals(getIntent().getStringExtra("input_type"))) {
			et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		String value = getIntent().getStringExtra("default_value");
		// A missing default leaves the field empty; with one, the cursor is placed at its end,
		// e.g. "abc" puts it at index 3.
		if (value != null) {
			et_input.setText(value);
			et_input.setSelection(value.length());
		}
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(this);
		ViewFindUtils.findViewById(R.id.tv_complete, this).setOnClickListener(this);
		PipaApp.registerActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Both listened views end in finish, but only complete sets a result, so back returns
		// RESULT_CANCELED with no data.
		if (v.getId() == R.id.tv_complete) {
			setResult(RESULT_OK, new Intent().putExtra("Result_Value", et_input.getText().toString().trim()));
		}
		finish();
	}
}
