/*
 * Holds the signed-in user's unread counts, one int per kind, inside a single notification object;
 * any count the reply leaves out stays at the int default 0.
 */
package com.torvolio.bean.userbean;

/** Unread counts of the signed-in user, per kind. */
public class NotificationBean {
	public NotificationData notification;

	public static class NotificationData {
		public int jobrecommend;
		public int connection;
		public int interview;
		public int interview_unfinish;
		public int apply_unfinish;
		public int applied;
		public int trend;
		public int boardcast;
		public int event;
		public int jobstats;
		public int jobfairnotice;
		public int partynotice;
		public int ad;
		public int trends_like;
		public int trends_comment;
		public int unreadjobfairs;
	}
}
