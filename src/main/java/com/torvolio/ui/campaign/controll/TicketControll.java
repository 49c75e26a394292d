/*
 * Builds ticket-setting rows for a given type and tags each row with that type as an Integer.
 */
package com.torvolio.ui.campaign.controll;

import android.content.Context;
import android.view.View;

import com.torvolio.ui.campaign.autoview.TicketBaseView;
import com.torvolio.ui.campaign.autoview.TicketRefuseView;
import com.torvolio.ui.campaign.bean.TicketData;

/**
 * 生成票务设置中的条目：type 0 免费票，1 收费票，2 退款设置。条目的 tag 为 type。
 */
public class TicketControll {

	private Context context;

	public TicketControll(Context context) {
		this.context = context;
	}

	/**
	 * @param showLine 是否显示顶部分割线（非第一项）
	 * @param data     已有数据，null 时新建
	 */
	public View getTicketView(int type, boolean showLine, TicketData data) {
		if (data == null) {
			data = new TicketData();
			data.type_id = type;
		}
		// Only type 2 gets the refund row; types 0 and 1 share the ticket row, whose price field
		// follows data.type_id.
		TicketBaseView view = type == 2 ? new TicketRefuseView(context, data, showLine)
				: new TicketBaseView(context, data, showLine);
		view.setTag(type);
		return view;
	}
}
