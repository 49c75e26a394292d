/*
 * Renders one editable ticket row and holds the TicketData it edits; the public constructor fills
 * the name, description and price fields from that data, and getTicketData writes the trimmed text
 * back into the same object. Clicks on the type label and on the delete label both go to one
 * listener together with postion, so the listener must be set before either can be tapped.
 * Subclasses use the protected constructor to inflate another layout, which must still contain
 * line_top.
 */
package com.torvolio.ui.campaign.autoview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.campaign.bean.TicketData;

/**
 * 票务设置中的一张票（免费或收费）。切换类型、删除的点击交给 TicketsLinearLayout 的监听，
 * 带上自己的位置 postion。showLine 为 true 时显示顶部分割线（非第一项）。
 */
public class TicketBaseView extends LinearLayout implements View.OnClickListener {

	public int postion;
	protected TicketData ticketData;
	private TicketsLinearLayout.OnItemWidgetClickListener listener;
	private EditText et_ticket_name, et_ticket_desc, et_ticket_value;

	public TicketBaseView(Context context, TicketData data, boolean showLine) {
		this(context, R.layout.campaign_ticket_item, data, showLine);
		et_ticket_name = (EditText) findViewById(R.id.et_ticket_name);
		et_ticket_desc = (EditText) findViewById(R.id.et_ticket_desc);
		et_ticket_value = (EditText) findViewById(R.id.et_ticket_value);
		et_ticket_name.setText(data.ticketName);
		et_ticket_desc.setText(data.ticketDescript);
		et_ticket_value.setText(data.ticketValue);
		// The price field is shown only for type_id 1; for type 0 it stays hidden, and
		// getTicketData then leaves ticketValue as it was.
		et_ticket_value.setVisibility(data.type_id == 1 ? View.VISIBLE : View.GONE);
		TextView tv_ticket_type = (TextView) findViewById(R.id.tv_ticket_type);
		tv_ticket_type.setText(data.type_id == 1 ? R.string.campaign_ticket_paid : R.string.campaign_ticket_free);
		tv_ticket_type.setOnClickListener(this);
		findViewById(R.id.tv_ticket_delete).setOnClickListener(this);
	}

	protected TicketBaseView(Context context, int layout, TicketData data, boolean showLine) {
		super(context);
		setOrientation(VERTICAL);
		ticketData = data;
		inflate(context, layout, this);
		findViewById(R.id.line_top).setVisibility(showLine ? View.VISIBLE : View.GONE);
	}

	public void setOnWidgetClickListener(TicketsLinearLayout.OnItemWidgetClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener tells delete from type switch by v's id, and postion tells it which child
		// to act on.
		listener.OnItemWidgetClick(v, postion);
	}

	public TicketData getTicketData() {
		ticketData.ticketName = et_ticket_name.getText().toString().trim();
		ticketData.ticketDescript = et_ticket_desc.getText().toString().trim();
		if (ticketData.type_id == 1) {
			ticketData.ticketValue = et_ticket_value.getText().toString().trim();
		}
		return ticketData;
	}
}
