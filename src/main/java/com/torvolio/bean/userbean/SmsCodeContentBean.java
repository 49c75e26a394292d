package com.torvolio.bean.userbean;

/** Reply of an SMS code request. */
public class SmsCodeContentBean {
	public Content content;

	public static class Content {
		/** 1 when the mobile has no account yet. */
		public int needregister;
	}
}
