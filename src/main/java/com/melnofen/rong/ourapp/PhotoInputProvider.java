package com.melnofen.rong.ourapp;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/** The chat input menu item that sends a photo from the gallery. */
public class PhotoInputProvider extends InputProvider.ExtendProvider {
	public PhotoInputProvider(RongContext context) {
		super(context);
	}
}
