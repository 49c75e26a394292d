// Stand-in for io.rong.imkit.widget.provider.LocationInputProvider (RongCloud IMKit): the location
// item of the chat input menu.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class LocationInputProvider extends InputProvider.ExtendProvider {
	public LocationInputProvider(RongContext context) {
		super(context);
	}
}
