package com.melnofen.rong.ourapp;

import android.net.Uri;

import com.torvolio.bean.chatbean.UserInfoLocal;
import com.torvolio.dao.modeldao.ChatCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** Refreshes the chat users' names and portraits from the app's chat cache. */
public class UserRefUtils {
	/**
	 * Gives Rong the cached user info of every local conversation. ChatCache reads the database, so
	 * this runs off the UI thread.
	 */
	public static void refAllConversion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Conversation c : RongIMClient.getInstance().getConversationList()) {
					UserInfoLocal user = ChatCache.getCachedata(c.getTargetId());
					if (user != null) {
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(user.getId(), user.getName(), Uri.parse(user.getPortraitUri())));
					}
				}
			}
		}).start();
	}
}
