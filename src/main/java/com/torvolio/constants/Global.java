package com.torvolio.constants;

/**
 * Process-wide UI state.
 */
public class Global {
	/** Id of the checked tab of the job-seeker main screen; -1 or 0 means none (first tab). */
	public static int RADIO_ID = -1;
}
