// Stand-in for io.rong.imkit.widget.provider.InputProvider (RongCloud IMKit chat UI): an item of the
// chat input menu.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
	protected final RongContext context;

	protected InputProvider(RongContext context) {
		this.context = context;
	}

	public static abstract class ExtendProvider extends InputProvider {
		protected ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
