/*
 * Inflates the comment bar layout into this LinearLayout and sends every show, send and hide
 * through setVisibility. As a result, onShow and onDismiss fire only when the bar really switches
 * between visible and not visible. The send button reads the text, reports it, empties the field
 * and hides the bar. Back is caught before the input method handles it, so one press closes the
 * bar and its keyboard together.
 */
package com.torvolio.widgets.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torvolio.android.changchun.R;

/**
 * Bottom comment bar (input and "发送"). Becoming visible reports onShow; "发送" reports the text,
 * empties the bar and hides it; hiding (after sending, or Back while it is open) reports onDismiss
 * with the text left in it.
 */
public class CommentInputView extends LinearLayout {
	private final EditText edit;
	private ActionListener listener;

	public interface ActionListener {
		void onShow(String text);

		void onSendPressed(String text);

		void onDismiss(String text);
	}

	public CommentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.widgets_bg);
		inflate(context, R.layout.widgets_comment_input, this);
		edit = (EditText) findViewById(R.id.comment_input_edit);
		findViewById(R.id.comment_input_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edit.getText().toString();
				if (listener != null) {
					listener.onSendPressed(text);
				}
				// The field is emptied before hiding, so the onDismiss that setVisibility(GONE)
				// triggers reports "" instead of the text just sent.
				edit.setText("");
				setVisibility(GONE);
			}
		});
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public void setInputHintText(String hint) {
		edit.setHint(hint);
	}

	public void setInpuText(String text) {
		edit.setText(text);
		// Moves the cursor to the end, so typing continues after the given text.
		edit.setSelection(edit.length());
	}

	@Override
	public void setVisibility(int visibility) {
		// The old state is read before super changes it. Repeated calls with the same state, or
		// GONE after INVISIBLE, therefore report nothing.
		boolean was = getVisibility() == VISIBLE;
		super.setVisibility(visibility);
		if (was == (visibility == VISIBLE)) {
			return;
		}
		// Showing requests focus for the field and reports onShow. Hiding closes the soft keyboard
		// for this view's window before it reports onDismiss.
		if (visibility == VISIBLE) {
			edit.requestFocus();
			if (listener != null) {
				listener.onShow(edit.getText().toString());
			}
		} else {
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindowToken(), 0);
			if (listener != null) {
				listener.onDismiss(edit.getText().toString());
			}
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Pre-IME dispatch sees Back before an open keyboard takes it. Acting on ACTION_UP and
		// returning true stops the press from also reaching the activity. While the bar is not
		// visible, Back passes on as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& getVisibility() == VISIBLE) {
			setVisibility(GONE);
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
