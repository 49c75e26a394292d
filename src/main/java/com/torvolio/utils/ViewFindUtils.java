package com.torvolio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewFindUtils {

	/** View of the activity that context is. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(int id, Context context) {
		return (T) ((Activity) context).findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(int id, View parent) {
		return (T) parent.findViewById(id);
	}

	/**
	 * View holder for adapter rows: a child view is looked up once and then kept in the row's
	 * keyed tag (the key is the child's id).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T hold(int id, View convertView) {
		View child = (View) convertView.getTag(id);
		if (child == null) {
			child = convertView.findViewById(id);
			convertView.setTag(id, child);
		}
		return (T) child;
	}
}
