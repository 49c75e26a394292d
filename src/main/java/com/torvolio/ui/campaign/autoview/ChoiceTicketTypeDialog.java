/*
 * Lists ticket types as name plus price and reports the tapped index. Rows follow the order of the
 * tickets list, so the position passed to choice indexes that same list. The close button
 * dismisses without calling the listener.
 */
package com.torvolio.ui.campaign.autoview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.campaign.bean.TicketBean;

import java.util.ArrayList;

/**
 * 报名前选择票种
 */
public class ChoiceTicketTypeDialog extends Dialog {

	private ISwitchListener listener;

	public ChoiceTicketTypeDialog(Context context, ArrayList<TicketBean> tickets) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_campaign_choice_ticket);
		ArrayList<String> items = new ArrayList<String>();
		for (TicketBean ticket : tickets) {
			// Two spaces separate name and getPrice(), e.g. name "VIP" with price text "50" gives
			// "VIP  50".
			items.add(ticket.ticket_name + "  " + ticket.getPrice());
		}
		ListView lv_tickets = (ListView) findViewById(R.id.lv_tickets);
		lv_tickets.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		lv_tickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before choice runs; setOnChoiceListener must have been called
				// first.
				dismiss();
				listener.choice(position);
			}
		});
		findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnChoiceListener(ISwitchListener listener) {
		this.listener = listener;
	}

	public interface ISwitchListener {
		void choice(int position);
	}
}
