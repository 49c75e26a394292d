/*
 * Shows a ticket in the intro dialog: the title is the name and the display price joined by two
 * spaces, and an empty description becomes an empty body.
 */
package com.torvolio.ui.campaign.autoview;

import android.content.Context;

import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.utils.EmptyUtils;

/**
 * 门票详情：名称、价格、说明
 */
public class TicketDetailDialog extends CampaignIntroDialog {

	public TicketDetailDialog(Context context, TicketBean ticket) {
		super(context);
		setTicket(ticket);
	}

	public void setTicket(TicketBean ticket) {
		setIntro(ticket.ticket_name + "  " + ticket.getPrice(), EmptyUtils.isEmpty(ticket.ticket_desc) ? "" : ticket.ticket_desc);
	}
}
