// Stand-in for io.rong.imkit.RongIM (RongCloud IMKit 2.x chat UI, not served as a jar). There is no
// chat server and no chat screen here: connect answers success on the main thread (the token stands
// for the user id), and message types, templates, input menus and user info are taken and not used.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);
		}
	}

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onSuccess(token);
			}
		});
	}

	public static void setLocationProvider(LocationProvider provider) {
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
	}

	public void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
	}

	public void setMessageAttachedUserInfo(boolean state) {
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
	}
}
