/*
 * Form for creating a new campaign. Injection.init fills the @InjectByName view fields from the
 * layout. A SendEditNewPresent handles location and time picking, ticket settings, saving and
 * going back, and it reads and writes the form through this class's ISendEditView getters and
 * setters. Activity results are split: results with RESULT_OK go to the presenter, and the photo
 * pick is decoded here with PhotoSelector, then shown and passed to the presenter for upload.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.iviews.ISendEditView;
import com.torvolio.ui.campaign.presenter.SendEditNewPresent;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.PhotoSelector;
import com.torvolio.widgets.dialog_normal.PhotoSelectorDialog;
import com.torvolio.widgets.view.CustomEditText;
import com.torvolio.widgets.view.MyScrollView;

import java.io.File;

public class SendCampaignActivity extends Activity implements ISendEditView,
		OnClickListener {
	@InjectByName
	private LinearLayout root;
	@InjectByName
	private MyScrollView sv_view;
	@InjectByName
	private TextView tv_back;
	@InjectByName
	private TextView tv_sure;
	@InjectByName
	private ImageView iv_party_icon;
	@InjectByName
	private CustomEditText et_name;
	@InjectByName
	private TextView et_local;
	@InjectByName
	private CustomEditText et_localdetail;
	@InjectByName
	private EditText et_content;
	@InjectByName
	private TextView tv_price;
	@InjectByName
	private CustomEditText tv_num;
	@InjectByName
	private TextView tv_start_time_data;
	@InjectByName
	private TextView tv_end_time_data;
	@InjectByName
	private TextView tv_sign_up_close_time;
	@InjectByName
	private RelativeLayout rl_ticket_setting;
	@InjectByName
	private TextView tv_free_value;
	@InjectByName
	private TextView tv_logo_hint_show;

	public static int SETTING_TICKET = 1;
	PhotoSelectorDialog photoSelectorDialog;

	private SendEditNewPresent present;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_compaign);
		PipaApp.registerActivity(this);
		// This must come after setContentView, so the views exist, and before initAction, which
		// uses the injected fields.
		Injection.init(this);
		if (present == null) {
			present = new SendEditNewPresent(this, this, true);
		}
		photoSelectorDialog = new PhotoSelectorDialog(this);
		initAction();
	}

	private void initAction() {
		tv_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		et_local.setOnClickListener(this);
		iv_party_icon.setOnClickListener(this);
		rl_ticket_setting.setOnClickListener(this);
		tv_start_time_data.setOnClickListener(this);
		tv_end_time_data.setOnClickListener(this);
		tv_sign_up_close_time.setOnClickListener(this);
		// Keeps the participant count between 0 and 9999: "10000" becomes "9999" and "-5" becomes
		// "0". An all-digit value too large for int, such as "-2147483649", throws while parsing
		// and is set to "0", or to "9999" without the minus sign. Non-numeric text is left alone.
		tv_num.addTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String num = getNum();
				if (!EmptyUtils.isEmpty(num)) {
					int value;
					try {
						value = Integer.parseInt(num);
					} catch (NumberFormatException e) {
						if (num.matches("-?\\d+")) {
							tv_num.setText(num.startsWith("-") ? "0" : "9999");
						}
						// Returning here keeps the unparsed value out of the range checks below.
						return;
					}
					if (value > 9999) {
						tv_num.setText("9999");
					}
					if (value < 0) {
						tv_num.setText("0");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public String getName() {
		return et_name.getText().toString();
	}

	@Override
	public String getLocal() {
		return et_local.getText().toString();
	}

	@Override
	public String getLocalDetail() {
		return et_localdetail.getText().toString();
	}

	@Override
	public String getContent() {
		return et_content.getText().toString();
	}

	@Override
	public String getPrices() {
		return tv_price.getText().toString();
	}

	@Override
	public String getNum() {
		return tv_num.getText().toString();
	}

	@Override
	public String getStartTimeData() {
		return tv_start_time_data.getText().toString();
	}

	@Override
	public String getEndTimeData() {
		return tv_end_time_data.getText().toString();
	}

	@Override
	public String getSignUpCloseTime() {
		return tv_sign_up_close_time.getText().toString();
	}

	@Override
	public void setName(String value) {
		et_name.setText(value);
	}

	/**
	 * Sets both the place name and the detailed address in one call, overwriting any address the
	 * user typed.
	 */
	@Override
	public void setLocal(String name, String address) {
		et_local.setText(name);
		et_localdetail.setText(address);
	}

	@Override
	public void setLocalDetail(String value) {
		et_localdetail.setText(value);
	}

	@Override
	public void setContent(String value) {
		et_content.setText(value);
	}

	@Override
	public void setPrices(String value) {
		tv_price.setText(value);
	}

	@Override
	public void setNum(String value) {
		tv_num.setText(value);
	}

	@Override
	public void setStartTimeData(String value) {
		tv_start_time_data.setText(value);
	}

	@Override
	public void setEndTimeData(String value) {
		tv_end_time_data.setText(value);
	}

	@Override
	public void setSignUpCloseTime(String value) {
		tv_sign_up_close_time.setText(value);
	}

	/**
	 * Lets the submit button be disabled while a save is running; nothing in this class turns it
	 * back on.
	 */
	@Override
	public void changeEnable(boolean value) {
		this.tv_sure.setEnabled(value);
	}

	@Override
	public void setSettingText(String value) {
		tv_free_value.setText(value);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.tv_sure:
			// The button is disabled before savePost so that a second tap cannot start another
			// save.
			this.changeEnable(false);
			present.savePost();
			break;
		case R.id.iv_party_icon:
			photoSelectorDialog.show();
			break;
		case R.id.et_local:
			present.requestLocal();
			break;
		case R.id.tv_start_time_data:
			present.requestStartTime();
			break;
		case R.id.tv_end_time_data:
			present.requestEndTime();
			break;
		case R.id.tv_sign_up_close_time:
			present.requestSignUpClodeTime();
			break;
		case R.id.rl_ticket_setting:
			present.gotoTicketSetting();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results reach the presenter, which decides by requestCode. The photo
		// handling below runs whatever the result code is.
		if (resultCode == RESULT_OK) {
			present.onActivityResult(requestCode, data);
		}
		if (photoSelectorDialog.fileName != null) {
			File file = PhotoSelector.attach(SendCampaignActivity.this,
					photoSelectorDialog.fileName).onActivityResult(requestCode,
					resultCode, data);
			if (file != null) {
				iv_party_icon.setImageBitmap(PhotoSelector.attach(
						SendCampaignActivity.this,
						photoSelectorDialog.fileName).mBitmap);
				// Clears the logo hint once a picked image is displayed.
				tv_logo_hint_show.setText("");
				present.uploadPartyPicture(
						file,
						PhotoSelector.attach(SendCampaignActivity.this,
								photoSelectorDialog.fileName).resourceId);
			}
		}
	}

	/**
	 * Both the system back key and the back label route here, so leaving the screen is up to the
	 * presenter.
	 */
	@Override
	public void onBackPressed() {
		present.onBackPressed();
	}
}
