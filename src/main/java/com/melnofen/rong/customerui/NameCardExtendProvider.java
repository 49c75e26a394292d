package com.melnofen.rong.customerui;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/** The chat input menu item that sends a name card. */
public class NameCardExtendProvider extends InputProvider.ExtendProvider {
	public NameCardExtendProvider(RongContext context) {
		super(context);
	}
}
