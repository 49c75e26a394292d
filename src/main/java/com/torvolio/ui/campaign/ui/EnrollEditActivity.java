/*
 * Collects name and phone for one campaign and hands them, with the party id and the optional
 * ticket, to EnrollEditPresenter, which checks, submits and, for paid tickets, takes payment
 * before closing this screen.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.IEnrollEditView;
import com.torvolio.ui.campaign.presenter.EnrollEditPresenter;

/**
 * 活动报名表单。extras：party_id、partyName、ticket_data（所选 TicketBean，可无）。报名成功返回 RESULT_OK。
 */
public class EnrollEditActivity extends Activity implements IEnrollEditView, View.OnClickListener {

	private EditText et_name, et_phone;
	private String partyId;
	private TicketBean ticket;
	private EnrollEditPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_edit);
		PipaApp.registerActivity(this);
		partyId = getIntent().getStringExtra(CampaignControllCenter.partyIdKey);
		// A missing extra leaves ticket null; the ticket line then stays as the layout defines it,
		// and signUp sends no ticket_id.
		ticket = (TicketBean) getIntent().getSerializableExtra(CampaignControllCenter.ticketData);
		((TextView) findViewById(R.id.tv_party_name)).setText(getIntent().getStringExtra(CampaignControllCenter.partyName));
		if (ticket != null) {
			TextView tv_ticket = (TextView) findViewById(R.id.tv_ticket);
			// Uses the same name-and-price text as TicketDetailDialog, so a zero-price ticket
			// reads 免费.
			tv_ticket.setText(ticket.ticket_name + "  " + ticket.getPrice());
			tv_ticket.setVisibility(View.VISIBLE);
		}
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		presenter = new EnrollEditPresenter(this, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submit) {
			// The presenter does the checks, reading the fields back through getName and getPhone.
			presenter.signUp(partyId, ticket);
		} else {
			finish();
		}
	}

	@Override
	public String getName() {
		// Trimmed, so input of only spaces counts as empty in the presenter's check.
		return et_name.getText().toString().trim();
	}

	@Override
	public String getPhone() {
		return et_phone.getText().toString().trim();
	}
}
