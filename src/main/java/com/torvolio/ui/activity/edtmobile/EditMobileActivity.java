package com.torvolio.ui.activity.edtmobile;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.infoedit.ShortInputPage;
import com.torvolio.utils.ViewFindUtils;

/** Mobile number entry: the one-line input with its own title and hint. Returns the number in "Result_Value". */
public class EditMobileActivity extends ShortInputPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(R.string.edit_mobile_title);
		EditText input = (EditText) ViewFindUtils.findViewById(R.id.et_input, this);
		input.setHint(R.string.edit_mobile_hint);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
	}
}
