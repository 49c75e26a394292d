package com.torvolio.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;

/**
 * Frame shared by the app's dialogs: an optional title, a message or a content view, and up to two
 * buttons. The left button reports 1 and the right one 2 to onButton, which closes the dialog.
 */
public class BaseDialog extends Dialog {
	protected final Context mContext;
	protected final TextView title;
	protected final TextView msg;
	protected final FrameLayout content;
	protected final TextView left;
	protected final TextView right;

	/** A null text hides that button. */
	public BaseDialog(Context context, String leftText, String rightText) {
		super(context, R.style.widgets_dialog);
		mContext = context;
		setContentView(R.layout.widgets_dialog);
		title = (TextView) findViewById(R.id.dlg_title);
		msg = (TextView) findViewById(R.id.dlg_msg);
		content = (FrameLayout) findViewById(R.id.dlg_content);
		left = (TextView) findViewById(R.id.dlg_left);
		right = (TextView) findViewById(R.id.dlg_right);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButton(v == left ? 1 : 2);
			}
		};
		left.setOnClickListener(click);
		right.setOnClickListener(click);
		setButtons(leftText, rightText);
	}

	protected void setButtons(String leftText, String rightText) {
		left.setText(leftText);
		left.setVisibility(leftText == null ? View.GONE : View.VISIBLE);
		right.setText(rightText);
		right.setVisibility(rightText == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
	}

	/** An empty message hides the message line. */
	public void setMessage(String text) {
		msg.setText(text);
		msg.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** The context the dialog was built with. */
	public Context getContentContext() {
		return mContext;
	}

	protected void onButton(int which) {
		dismiss();
	}
}
