/*
 * Edits up to three tickets plus an optional refund setting inside TicketsLinearLayout. Incoming
 * data is cloned before it is shown, so edits here never touch the caller's list until tv_sure
 * returns a fresh one. Each row's tag holds its type, which the click listener reads to delete a
 * row or flip it between free and paid.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.autoview.TicketsLinearLayout;
import com.torvolio.ui.campaign.bean.TicketData;
import com.torvolio.ui.campaign.controll.TicketControll;
import com.torvolio.utils.XToast;

import java.util.ArrayList;

/**
 * 票务设置。打开时带 extra "tickets"（上次的 ArrayList&lt;TicketData&gt;，可为 null），
 * 完成时以 RESULT_OK 返回 extra "TicketData"：全部票及（有收费票时）最后一项退款设置；没有票时为 null（免费活动）。
 */
public class CampaignTicketActivity extends Activity implements View.OnClickListener {

	private TicketsLinearLayout ll_tickets;
	private TicketControll ticketControll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_ticket);
		PipaApp.registerActivity(this);
		ticketControll = new TicketControll(this);
		ll_tickets = (TicketsLinearLayout) findViewById(R.id.ll_tickets);
		ll_tickets.setOnItemClickListener(new TicketsLinearLayout.OnItemWidgetClickListener() {
			@Override
			public void OnItemWidgetClick(View view, int postion) {
				if (view.getId() == R.id.tv_ticket_delete) {
					ll_tickets.removeViewAt(postion);
				} else {
					// The tag is the boxed type set by TicketControll; 0 flips to 1, and any other
					// value, in practice 1, flips to 0.
					ll_tickets.switchType(postion, (Integer) ll_tickets.getChildAt(postion).getTag() == 0 ? 1 : 0);
				}
			}
		});
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_add_ticket).setOnClickListener(this);

		ArrayList<TicketData> tickets = (ArrayList<TicketData>) getIntent().getSerializableExtra("tickets");
		if (tickets != null) {
			for (TicketData data : tickets) {
				// A type 2 entry goes to the layout as the refund setting instead of being added
				// as a row.
				if (data.type_id == 2) {
					ll_tickets.setRefuseMessage((TicketData) data.clone());
				} else {
					// showLine is false only for the first row added, so the top divider appears
					// between rows.
					ll_tickets.addView(ticketControll.getTicketView(data.type_id, ll_tickets.getChildCount() != 0, (TicketData) data.clone()));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_ticket:
			if (ll_tickets.hasEnoughTickets()) {
				XToast.show("最多设置3种票");
			} else {
				ll_tickets.addView(ticketControll.getTicketView(0, ll_tickets.getChildCount() != 0, null));
			}
			break;
		case R.id.tv_sure:
			// Copying into an ArrayList gives a concrete Serializable list for the extra.
			ArrayList<TicketData> datas = new ArrayList<TicketData>(ll_tickets.getAllTicketsData());
			setResult(RESULT_OK, new Intent().putExtra("TicketData", datas.isEmpty() ? null : datas));
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
