/*
 * One row of the ticket settings screen, passed between activities as Serializable.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;

/**
 * 票务设置中的一项。type_id：0 免费票，1 收费票，2 退款设置（refuseType 1 可退款，refuseReason 说明）。
 * ticketValue 以元为单位。
 */
public class TicketData implements Serializable, Cloneable {
	public int type_id;
	public String ticketName;
	public String ticketDescript;
	public String ticketValue;
	public int refuseType;
	public String refuseReason;

	@Override
	public Object clone() {
		// Every field is an int or a String, so this shallow copy can be edited without changing
		// the original.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
