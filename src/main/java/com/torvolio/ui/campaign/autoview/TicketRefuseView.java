/*
 * Edits the refund setting rather than a ticket, through the protected base constructor, so the
 * ticket name, description and price fields are never looked up. refuseType 1 checks the box, and
 * the reason hint follows the box through the change listener.
 */
package com.torvolio.ui.campaign.autoview;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.campaign.bean.TicketData;

/**
 * 有收费票时的退款设置（type_id 2）：是否可退款（refuseType 1/0）及说明。
 */
public class TicketRefuseView extends TicketBaseView {

	private CheckBox cb_refund;
	private EditText et_refuse_reason;

	public TicketRefuseView(Context context, TicketData data, boolean showLine) {
		super(context, R.layout.campaign_ticket_refuse_item, data, showLine);
		cb_refund = (CheckBox) findViewById(R.id.cb_refund);
		et_refuse_reason = (EditText) findViewById(R.id.et_refuse_reason);
		cb_refund.setChecked(data.refuseType == 1);
		et_refuse_reason.setText(data.refuseReason);
		setContentString(data.refuseType == 1);
		cb_refund.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setContentString(isChecked);
			}
		});
	}

	/** 按是否可退款切换说明的提示文字 */
	public void setContentString(boolean refundable) {
		et_refuse_reason.setHint(refundable ? R.string.campaign_ticket_refund_hint : R.string.campaign_ticket_not_refund_hint);
	}

	@Override
	public TicketData getTicketData() {
		// The base version would read EditText fields that this layout never assigns, so only
		// refuseType and refuseReason are written here; an unchecked box gives 0.
		ticketData.refuseType = cb_refund.isChecked() ? 1 : 0;
		ticketData.refuseReason = et_refuse_reason.getText().toString().trim();
		return ticketData;
	}
}
