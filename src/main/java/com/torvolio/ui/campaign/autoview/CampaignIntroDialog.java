/*
 * Base dialog with a title, content and a close button. Subclasses call setIntro in their
 * constructor after super has run, because setIntro looks up views that exist only once
 * setContentView has run.
 */
package com.torvolio.ui.campaign.autoview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvolio.android.changchun.R;

/**
 * 标题 + 说明 + 关闭按钮的提示框，供截止时间、退款说明、门票详情共用。
 */
class CampaignIntroDialog extends Dialog {

	CampaignIntroDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_campaign_intro);
		findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void setIntro(String title, String content) {
		((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
		((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
	}
}
