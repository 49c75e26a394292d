package com.torvolio.receiver;

import com.torvolio.bean.chatbean.ChatIntro;

/**
 * Told of each chat message that arrives by push.
 */
public interface JpushChatNotifyer {
	void msgNotifyer(ChatIntro msg);
}
