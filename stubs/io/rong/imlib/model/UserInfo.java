// Stand-in for io.rong.imlib.model.UserInfo (RongCloud IM chat SDK): a chat user's name and portrait,
// which the stand-in kit does not keep.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	public UserInfo(String userId, String name, Uri portraitUri) {
	}
}
