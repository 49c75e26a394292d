// Stand-in for io.rong.imkit.RongIM (RongCloud IMKit 2.x chat UI, not served as a jar). There is no
// chat server and no chat screen here: connect only tells whether a token was given, message types,
// templates and input menus are taken and not used, and the user info given is kept for the
// conversation list.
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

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

	/**
	 * Answers on the main thread: onTokenIncorrect for a null or empty token, otherwise onSuccess.
	 * With no server to read the token, the token itself is reported as the connected user id.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || token.length() == 0)
					callback.onTokenIncorrect();
				else
					callback.onSuccess(token);
			}
		});
	}

	/** No chat screen asks for a location here. */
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
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/** The user info kept for this id, or null. */
	public UserInfo getUserInfoCache(String userId) {
		return userInfoCache.get(userId);
	}
}
