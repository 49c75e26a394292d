// Stand-in for io.rong.imlib.RongIMClient (RongCloud IM chat SDK, not served as a jar). There is no
// chat server here, so no message ever arrives and the local conversation list stays empty.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {
	private static final RongIMClient INSTANCE = new RongIMClient();

	public enum ErrorCode {
	}

	public static abstract class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** The conversations stored on this device. */
	public List<Conversation> getConversationList() {
		return new ArrayList<Conversation>();
	}
}
