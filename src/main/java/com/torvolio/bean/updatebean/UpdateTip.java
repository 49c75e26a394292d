package com.torvolio.bean.updatebean;

/** Reply of the update check: the latest version and where to get it. */
public class UpdateTip {
	public Content content;

	public static class Content {
		public int latest_version_code;
		public String download_url;
		public String change_log;
	}
}
