/*
 * Shows the given deadline text under a fixed deadline title, using CampaignIntroDialog.
 */
package com.torvolio.ui.campaign.autoview;

import android.content.Context;

/**
 * 报名截止时间说明
 */
public class DeadlineTimeIntroDialog extends CampaignIntroDialog {

	public DeadlineTimeIntroDialog(Context context, String deadline) {
		super(context);
		setIntro("报名截止时间", deadline);
	}
}
