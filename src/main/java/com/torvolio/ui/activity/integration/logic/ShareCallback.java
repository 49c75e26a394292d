package com.torvolio.ui.activity.integration.logic;

/**
 * Told by the share screen when a share has gone through.
 */
public interface ShareCallback {
    void onShareSuccess();
}
