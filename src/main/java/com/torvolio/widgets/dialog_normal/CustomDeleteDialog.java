/*
 * Confirmation dialog whose right button, the delete text, triggers OnDelete after closing.
 */
package com.torvolio.widgets.dialog_normal;

import android.content.Context;

import com.torvolio.android.changchun.R;
import com.torvolio.widgets.BaseDialog;

/** Asks before deleting: "删除" calls the listener, "取消" only closes. */
public class CustomDeleteDialog extends BaseDialog {
	private OnDelete listener;

	public interface OnDelete {
		void onDelete();
	}

	public CustomDeleteDialog(Context context) {
		super(context, context.getString(R.string.widgets_cancel), context.getString(R.string.widgets_delete));
		setMessage(context.getString(R.string.widgets_delete_prompt));
	}

	public void setListener(OnDelete listener) {
		this.listener = listener;
	}

	@Override
	protected void onButton(int which) {
		// The dialog closes first. Only which 2, the right button given the constructor's text
		// order, fires the listener, and without a listener delete only closes.
		super.onButton(which);
		if (which == 2 && listener != null) {
			listener.onDelete();
		}
	}
}
