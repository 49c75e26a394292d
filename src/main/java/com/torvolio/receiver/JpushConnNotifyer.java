package com.torvolio.receiver;

/**
 * Told of each new connection that arrives by push.
 */
public interface JpushConnNotifyer {
	void onNewConn(String name, String hash, String userId, String avatar);
}
