package com.melnofen.rong.utils;

import android.content.Context;
import android.net.Uri;

import com.torvolio.bean.chatbean.UserInfoLocal;
import com.torvolio.dao.modeldao.ChatCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** Sets up the Rong chat kit and keeps the chat users' info. */
public class RongStaticUtil {
	/** What the app adds to the chat kit: its message types and menus, and how it locates. */
	public interface RongInitCustomerMessage {
		void customerInitMessage();

		void customerLocalUtil(Context context, RongIM.LocationProvider.LocationCallback callback);
	}

	public static void RongInit(Context context, final RongInitCustomerMessage customer) {
		RongIM.init(context);
		customer.customerInitMessage();
		RongIM.setLocationProvider(new RongIM.LocationProvider() {
			@Override
			public void onStartLocation(Context context, LocationCallback callback) {
				customer.customerLocalUtil(context, callback);
			}
		});
	}

	/** Keeps a chat user's name and portrait, in the app's chat cache and in Rong's. */
	public static void refFriendInfo(String id, String name, Uri portrait) {
		ChatCache.cacheChatInfo(new UserInfoLocal(id, name, String.valueOf(portrait)));
		RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, portrait));
	}
}
