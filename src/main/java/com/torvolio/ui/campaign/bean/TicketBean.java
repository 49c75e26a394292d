/*
 * Ticket as returned with campaign details; getPrice turns the raw price into display text.
 */
package com.torvolio.ui.campaign.bean;

import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;

import java.io.Serializable;

/**
 * 活动门票（详情返回）。price 以分为单位。
 */
public class TicketBean implements Serializable {
	public String id;
	public String ticket_name;
	public String ticket_desc;
	public String price;

	/** 显示用价格：0 为"免费"，否则为元 */
	public String getPrice() {
		// An empty or zero price shows as free, so "0" and "0.00" both give 免费; a non-numeric
		// price makes parseDouble throw NumberFormatException.
		if (EmptyUtils.isEmpty(price) || Double.parseDouble(price) == 0) {
			return "免费";
		}
		return "¥" + Common.getPrice(price);
	}
}
