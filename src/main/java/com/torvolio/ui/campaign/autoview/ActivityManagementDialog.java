/*
 * Small menu dialog with edit and cancel entries for one campaign. The constructor fixes the row
 * position and shows the up arrow for kind 1 and the down arrow for kind 2, with no arrow for any
 * other value. A tap dismisses first and then reports pos to the listener: edit for the edit
 * entry, cancel for the other.
 */
package com.torvolio.ui.campaign.autoview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.torvolio.android.changchun.R;

/**
 * 我发布的活动的"活动管理"菜单：编辑活动 / 取消活动。
 * kind 1 显示在按钮下方（箭头朝上），kind 2 显示在按钮上方（箭头朝下）。
 */
public class ActivityManagementDialog extends Dialog implements View.OnClickListener {

	private final int pos;
	private CampaignManagementActionListener listener;

	public ActivityManagementDialog(Activity activity, int pos, int kind) {
		super(activity);
		this.pos = pos;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_campaign_management);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.iv_arrow_up).setVisibility(kind == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.iv_arrow_down).setVisibility(kind == 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_edit_campaign).setOnClickListener(this);
		findViewById(R.id.tv_cancel_campaign).setOnClickListener(this);
	}

	public void setCampaignManagementActionListener(CampaignManagementActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback, so the menu is closed whatever the listener
		// does. The listener has to be set before any tap.
		dismiss();
		if (v.getId() == R.id.tv_edit_campaign) {
			listener.onEditPressed(pos);
		} else {
			listener.onCancelPressed(pos);
		}
	}

	public interface CampaignManagementActionListener {
		void onEditPressed(int pos);

		void onCancelPressed(int pos);
	}
}
