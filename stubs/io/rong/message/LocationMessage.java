// Stand-in for io.rong.message.LocationMessage (RongCloud IM chat SDK): a shared location with its
// map thumbnail; nothing sends it here.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		return new LocationMessage();
	}
}
