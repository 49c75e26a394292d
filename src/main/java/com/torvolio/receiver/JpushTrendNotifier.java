package com.torvolio.receiver;

/**
 * Told when a push announces new trend messages.
 */
public interface JpushTrendNotifier {
	void onNewTrendMsg();
}
