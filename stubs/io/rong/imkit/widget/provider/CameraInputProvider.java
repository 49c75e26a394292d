// Stand-in for io.rong.imkit.widget.provider.CameraInputProvider (RongCloud IMKit): the camera item
// of the chat input menu.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
