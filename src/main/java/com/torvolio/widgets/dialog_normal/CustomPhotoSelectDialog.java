/*
 * Two-option photo-source list, shown without highlighting, that turns the list position into a
 * code starting at 1.
 */
package com.torvolio.widgets.dialog_normal;

import android.content.Context;

import com.torvolio.android.changchun.R;

import java.util.ArrayList;
import java.util.Arrays;

/** Asks where a photo comes from: 1 = the album, 2 = the camera. */
public class CustomPhotoSelectDialog extends SingleselectionsView {

	public interface onSelectedListener {
		void onSelected(int option);
	}

	public CustomPhotoSelectDialog(Context context) {
		super(context);
		setIsNeedHeightLighted(false);
		setOptions(new ArrayList<String>(Arrays.asList(context.getString(R.string.widgets_photo_album),
				context.getString(R.string.widgets_photo_camera))));
	}

	public void setOnSelectedListener(final onSelectedListener listener) {
		setItemSelectedListener(new itemSelectedListener() {
			@Override
			public void onItemSelected(String item, int position) {
				// Positions 0 and 1 become 1 and 2, matching the album-then-camera order given to
				// setOptions. This wrapper replaces any itemSelectedListener set before.
				listener.onSelected(position + 1);
			}
		});
	}
}
