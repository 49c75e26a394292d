/*
 * Text-input dialog: the left button cancels, and the right button confirms and passes the typed
 * text to OnCompleteListener. The field is emptied whenever the dialog stops.
 */
package com.torvolio.widgets.dialog_normal;

import android.content.Context;
import android.widget.EditText;

import com.torvolio.android.changchun.R;
import com.torvolio.widgets.BaseDialog;

/** One-line input; "确定" hands the text to the listener. Each opening starts from setDefault. */
public class CustomShortTextEditDialog extends BaseDialog {
	protected final EditText edit;
	private OnCompleteListener listener;

	public interface OnCompleteListener {
		void onCompleteEdit(String text);
	}

	public CustomShortTextEditDialog(Context context) {
		super(context, context.getString(R.string.widgets_cancel), context.getString(R.string.widgets_ok));
		edit = new EditText(context);
		edit.setSingleLine(true);
		content.setPadding(24, 24, 24, 24);
		content.addView(edit);
	}

	public void setHintText(String hint) {
		edit.setHint(hint);
	}

	public void setDefault(String text) {
		edit.setText(text);
		edit.setSelection(edit.length());
	}

	public void setListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onButton(int which) {
		// The text is read before super.onButton because its dismiss leads to onStop, which
		// empties the field; reading afterwards would pass on an empty string.
		String text = edit.getText().toString();
		super.onButton(which);
		if (which == 2 && listener != null) {
			listener.onCompleteEdit(text);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This keeps text from one showing, whether typed or set, out of the next one.
		edit.setText("");
	}
}
