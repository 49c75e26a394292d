package com.torvolio.ui.activity.secretary.data;

import java.util.ArrayList;

/**
 * Reply of getnoticelist: content.list holds the notices, newest first.
 */
public class NoticeContentBeanList {
	public NoticeContent content;

	public static class NoticeContent {
		public ArrayList<NoticeContentBeanListBasic> list;
	}
}
