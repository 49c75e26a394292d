package com.torvolio.widgets.dialog_normal;

import android.app.Activity;

import com.torvolio.android.changchun.R;
import com.torvolio.utils.PhotoSelector;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a campaign logo from the camera, the album or the preset icons through PhotoSelector.
 * fileName, the file PhotoSelector works on, is set once an option was chosen.
 */
public class PhotoSelectorDialog extends SingleselectionsView {
	public String fileName;

	public PhotoSelectorDialog(final Activity activity) {
		super(activity);
		setIsNeedHeightLighted(false);
		setOptions(new ArrayList<String>(Arrays.asList(activity.getString(R.string.widgets_photo_camera),
				activity.getString(R.string.widgets_photo_album), activity.getString(R.string.widgets_photo_default))));
		setItemSelectedListener(new itemSelectedListener() {
			@Override
			public void onItemSelected(String item, int position) {
				fileName = "party_logo.jpg";
				PhotoSelector selector = PhotoSelector.attach(activity, fileName);
				if (position == 0) {
					selector.photoFromSysCamera();
				} else if (position == 1) {
					selector.photoFromSysAlbum();
				} else {
					selector.photoFromDefault();
				}
			}
		});
	}
}
