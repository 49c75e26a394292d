/*
 * Reply wrapper that carries the unread counts in its content field.
 */
package com.torvolio.bean.userbean;

public class NotificationContentBean {
	public NotificationBean content;
}
