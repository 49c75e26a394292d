package com.torvolio.receiver;

/**
 * Told when a push announces a new system notification.
 */
public interface JpushSysNotifier {
	void onNotification();
}
