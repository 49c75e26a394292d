package com.torvolio.ui.presenter.common;

import android.app.Activity;
import android.view.View;

import com.torvolio.android.changchun.R;

import java.lang.reflect.Field;

/** Fills the @InjectByName fields of an object with the views named like them (R.id.<field name>). */
public class Injection {

	/** Looks the views up in the activity's content; call after setContentView. */
	public static void init(Activity activity) {
		init(activity, activity.getWindow().getDecorView());
	}

	public static void init(Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(InjectByName.class)) {
				try {
					field.setAccessible(true);
					field.set(target, root.findViewById(R.id.class.getField(field.getName()).getInt(null)));
				} catch (Exception e) {
					throw new IllegalStateException("no view for " + field.getName(), e);
				}
			}
		}
	}
}
