package com.torvolio.ui.activity.secretary.data;

import java.io.Serializable;

/**
 * One secretary notice. date is epoch seconds; message is HTML; data carries the ids its page
 * needs.
 */
public class NoticeContentBeanListBasic implements Serializable {
	public String template;
	public String type;
	public String subject;
	public String date;
	public String message;
	public String url;
	public NoticeContentBeanListBasicSubFinal data;
}
