package com.torvolio.ui.activity.edtmobile;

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

/** Mobile number entry. Returns the number in "Result_Value". */
public class EditMobileActivity extends Activity implements View.OnClickListener {

	private EditText et_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_input);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(R.string.edit_mobile_title);
		et_input = (EditText) ViewFindUtils.findViewById(R.id.et_input, this);
		et_input.setHint(R.string.edit_mobile_hint);
		et_input.setInputType(InputType.TYPE_CLASS_PHONE);
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(this);
		ViewFindUtils.findViewById(R.id.tv_complete, this).setOnClickListener(this);
		PipaApp.registerActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_complete) {
			setResult(RESULT_OK, new Intent().putExtra("Result_Value", et_input.getText().toString().trim()));
		}
		finish();
	}
}
