// Stand-in for io.rong.imkit.widget.provider.InputProvider (RongCloud IMKit chat UI): ExtendProvider
// is an item of the chat input menu.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
	public static abstract class ExtendProvider {
		protected ExtendProvider(RongContext context) {
		}
	}
}
