/*
 * Shows an existing campaign for editing, chosen by the party id taken from the launching intent's
 * extras. onCreate finds the views, wires the clicks and the participant-count watcher, builds the
 * presenter and only then asks it for the base data. setPageInfo and loadBanner put campaign data
 * and its banner image into the views. The name and detailed-address fields are locked. Back and
 * release taps go to the presenter, and a picked image comes back through onActivityResult, where
 * it is shown and handed to the presenter for upload.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignDetail;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.IMySendCampaignEditView;
import com.torvolio.ui.campaign.presenter.MySendCampaignEditPresenter;
import com.torvolio.ui.campaign.presenter.SendEditNewPresent;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.PhotoSelector;
import com.torvolio.widgets.dialog_normal.PhotoSelectorDialog;
import com.torvolio.widgets.view.CustomEditText;

import java.io.File;

public class MySendCampaignEditActivity extends Activity implements
		IMySendCampaignEditView, OnClickListener {
	private MySendCampaignEditPresenter mySendCampaignEditPresenter;
	private Context context;
	private SendEditNewPresent present;

	private TextView tv_campaign_back;
	private TextView tv_sure_release;
	private TextView tv_campaign_modify;
	private EditText et_name;
	private TextView et_local;
	private EditText et_localdetail;
	private TextView tv_start_time_data;
	private TextView tv_end_time_data;
	private TextView tv_sign_up_close_time;
	private CustomEditText tv_num;
	private TextView tv_free_value;
	private EditText et_content;
	private FrameLayout fl_party_icon;
	private ImageView iv_party_icon;
	PhotoSelectorDialog photoSelectorDialog;
	/**
	 * Read once in initData and handed out by getPartyId.
	 */
	private String partyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_send_campaign_edit);
		PipaApp.registerActivity(this);
		// The order matters: views must be found before initAction attaches listeners, and
		// requestBasicData must run after initObject, because until then the presenter field is
		// null.
		initData();
		initwidget();
		initAction();
		initObject();
		editUnable();
		mySendCampaignEditPresenter.requestBasicData();
	}

	private void initData() {
		context = this;
		// The launching intent must carry extras; without them getExtras() returns null and this
		// line throws.
		partyId = this.getIntent().getExtras()
				.getString(CampaignControllCenter.partyIdKey);
	}

	private void initObject() {
		mySendCampaignEditPresenter = new MySendCampaignEditPresenter(this,
				MySendCampaignEditActivity.this);
		photoSelectorDialog = new PhotoSelectorDialog(this);
	}

	private void initwidget() {
		tv_campaign_back = (TextView) this.findViewById(R.id.tv_campaign_back);
		tv_sure_release = (TextView) this.findViewById(R.id.tv_sure_release);
		iv_party_icon = (ImageView) this.findViewById(R.id.iv_party_icon);
		tv_campaign_modify = (TextView) this
				.findViewById(R.id.tv_campaign_modify);
		et_name = (EditText) this.findViewById(R.id.et_name);
		et_local = (TextView) this.findViewById(R.id.et_local);
		et_localdetail = (EditText) this.findViewById(R.id.et_localdetail);
		tv_start_time_data = (TextView) this
				.findViewById(R.id.tv_start_time_data);
		tv_end_time_data = (TextView) this.findViewById(R.id.tv_end_time_data);
		tv_sign_up_close_time = (TextView) this
				.findViewById(R.id.tv_sign_up_close_time);
		tv_num = (CustomEditText) this.findViewById(R.id.tv_num);
		tv_free_value = (TextView) this.findViewById(R.id.tv_free_value);
		et_content = (EditText) this.findViewById(R.id.et_content);
		fl_party_icon = (FrameLayout) this.findViewById(R.id.fl_party_icon);
	}

	private void initAction() {
		tv_campaign_back.setOnClickListener(this);
		tv_sure_release.setOnClickListener(this);
		fl_party_icon.setOnClickListener(this);
		// Keeps the participant count between 0 and 9999: "12345" parses above 9999 and becomes
		// "9999". "99999999999" overflows int and throws, but it is all digits, so it becomes
		// "9999", and "-99999999999" becomes "0". Text that is not digits, such as a lone "-", is
		// left unchanged. If setText fires this watcher again, the new value is already in range,
		// so nothing more changes.
		tv_num.addTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				if (!EmptyUtils.isEmpty(getNum())) {
					try {
						if (Integer.parseInt(getNum()) > 9999) {
							tv_num.setText("9999");
						}
						if (Integer.parseInt(getNum()) < 0) {
							tv_num.setText("0");
						}
					} catch (NumberFormatException e) {
						if (getNum().matches("-?\\d+")) {
							tv_num.setText(getNum().startsWith("-") ? "0" : "9999");
						}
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
		editUnable();
	}

	/**
	 * Only the name and detailed address are locked; the location text view and the other fields
	 * stay as the layout sets them.
	 */
	private void editUnable() {
		et_name.setEnabled(false);
		et_localdetail.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_campaign_back:
			mySendCampaignEditPresenter.onBackPressed();
			break;
		case R.id.tv_sure_release:
			mySendCampaignEditPresenter.savePost();
			break;
		case R.id.fl_party_icon:
			photoSelectorDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fileName stays null until the photo dialog has started a pick, so any other result is
		// ignored here.
		if (photoSelectorDialog.fileName != null) {
			// PhotoSelector works out whether this result is a finished photo; a null file means
			// nothing is shown or uploaded.
			File file = PhotoSelector
					.attach(MySendCampaignEditActivity.this,
							photoSelectorDialog.fileName).onActivityResult(
							requestCode, resultCode, data);
			if (file != null) {
				iv_party_icon.setImageBitmap(PhotoSelector.attach(
						MySendCampaignEditActivity.this,
						photoSelectorDialog.fileName).mBitmap);
				// The upload gets both the file and the resource id from the same PhotoSelector
				// attachment that produced the bitmap.
				mySendCampaignEditPresenter.uploadPartyPicture(file,
						PhotoSelector.attach(MySendCampaignEditActivity.this,
								photoSelectorDialog.fileName).resourceId);
			}
		}
	}

	@Override
	public String getNum() {
		return tv_num.getText().toString();
	}

	@Override
	public String getContent() {
		return et_content.getText().toString();
	}

	@Override
	public String getPartyId() {
		return partyId;
	}

	@Override
	public void setPageInfo(CampaignDetail.DetailContent content) {
		et_name.setText(content.title);
		et_local.setText(content.location);
		et_localdetail.setText(content.address);
		// The date and time parts are joined with one space and are not checked for emptiness,
		// unlike the deadline below.
		tv_start_time_data.setText(content.start_date + " " + content.start_time);
		tv_end_time_data.setText(content.end_date + " " + content.end_time);
		// The deadline is written only when both the date and the time are non-empty; otherwise
		// the view keeps whatever the layout shows.
		if (!EmptyUtils.isEmpty(content.deadline_date)&& !EmptyUtils.isEmpty(content.deadline_time)) {
			tv_sign_up_close_time.setText(content.deadline_date + " "
					+ content.deadline_time);
		}
		// This passes through the clamping watcher, so a stored count above 9999 is shown as
		// "9999".
		tv_num.setText(content.people_num);
		// Any ticket entry switches the label to the "already set" text; tickets must not be null
		// here.
		if (content.tickets.size() != 0) {
			tv_free_value
					.setText(getString(R.string.campaign_ticket_setting_already_value));
		} else {
			tv_free_value
					.setText(getString(R.string.campaign_ticket_setting_value));
		}
		et_content.setText(content.description);
	}

	@Override
	public void loadBanner(String logo) {
		ImgLoader.load(logo, iv_party_icon);
	}
}
