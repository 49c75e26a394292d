/*
 * Turns the parent's single-line field into an input at least five lines tall, with its text
 * starting at the top left.
 */
package com.torvolio.widgets.dialog_normal;

import android.content.Context;
import android.view.Gravity;

/** CustomShortTextEditDialog with a several-line input. */
public class CustomLongTextEditDialog extends CustomShortTextEditDialog {

	public CustomLongTextEditDialog(Context context) {
		super(context);
		edit.setSingleLine(false);
		edit.setMinLines(5);
		edit.setGravity(Gravity.TOP | Gravity.LEFT);
	}
}
