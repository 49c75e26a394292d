package com.torvolio.bean.pwd;

/** Reply of a password change: the new access token. */
public class ChangePwdContentBean {
	public Content content;

	public static class Content {
		public String access_token;
	}
}
