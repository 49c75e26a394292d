/*
 * Offers a two-option dialog from a title bar. The first option starts CaptureActivity to scan a
 * code. The second opens a plain dialog showing an image that CodeFactory.createQRImage builds
 * from the stored user_id and hash.
 */
package com.torvolio.utils.codehelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.torvolio.android.changchun.R;
import com.torvolio.dao.sp.SP;
import com.torvolio.widgets.dialog_normal.SingleselectionsView;
import com.torvolio.widgets.scanner.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The code menu of the title bars: scan a code, or show the user's own code, which others scan to
 * open this user's page.
 */
public class CodeBaseHelper {

	public static void showFuncsView(final Context context) {
		SingleselectionsView dialog = new SingleselectionsView(context);
		ArrayList<String> options = new ArrayList<String>();
		Collections.addAll(options, context.getString(R.string.code_scan), context.getString(R.string.code_mine));
		dialog.setOptions(options);
		dialog.setItemSelectedListener(new SingleselectionsView.itemSelectedListener() {
			@Override
			public void onItemSelected(String str, int position) {
				// Positions follow the order the options were added, so 0 is code_scan and any
				// other position is code_mine.
				if (position == 0) {
					context.startActivity(new Intent(context, CaptureActivity.class));
				} else {
					showMyCode(context);
				}
			}
		});
		dialog.show();
	}

	private static void showMyCode(Context context) {
		SP sp = SP.create();
		ImageView code = new ImageView(context);
		// The encoded text is "id=" and the SP user_id value, then "hash=" and the SP hash value,
		// with nothing between the two parts.
		code.setImageBitmap(CodeFactory.createQRImage("id=" + sp.get("user_id") + "hash=" + sp.get("hash"), null));
		Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.code_mine);
		dialog.setContentView(code);
		dialog.show();
	}
}
