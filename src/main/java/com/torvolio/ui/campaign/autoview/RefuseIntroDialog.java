/*
 * Picks the title from is_refundable, where only the exact string "1" means refundable, and shows
 * notice with null or empty mapped to an empty string.
 */
package com.torvolio.ui.campaign.autoview;

import android.content.Context;

import com.torvolio.utils.EmptyUtils;

/**
 * 退款说明：is_refundable 为 "1" 时可退款
 */
public class RefuseIntroDialog extends CampaignIntroDialog {

	public RefuseIntroDialog(Context context, String is_refundable, String notice) {
		super(context);
		setIntro("1".equals(is_refundable) ? "支持退款" : "不支持退款", EmptyUtils.isEmpty(notice) ? "" : notice);
	}
}
