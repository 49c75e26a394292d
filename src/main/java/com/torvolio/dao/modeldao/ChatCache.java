/*
 * Keeps a local SQLite cache of chat messages and chat peers' profiles through a shared Dao. Every
 * write goes through one single-thread executor, so writes run in submission order off the
 * caller's thread. Reads run synchronously on the caller's thread. Some tasks call other write
 * methods, and those queue further tasks behind the current one. A message's toread value is 0
 * when unread and 1 once marked read. Its selfId and friendId are the keys used for looking up a
 * conversation.
 */
package com.torvolio.dao.modeldao;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.chatbean.ChatIntro;
import com.torvolio.bean.chatbean.UserInfoLocal;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.DateTransUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CacheChat
 */

public class ChatCache {

	private ChatCache() {
	}

	private static final String tag = ChatCache.class.getSimpleName();
	private static Dao msgDao = Dao.create(PipaApp.getInstance());
	/**
	 * Having one worker serializes database writes. A task enqueued from inside another task runs
	 * only after the current one returns.
	 */
	private static ExecutorService executor = Executors
			.newSingleThreadExecutor();

	/**
	 * 缓存聊天记录 (单一的ChatIntro)
	 * 
	 * @param msg
	 */
	public static void cacheChat(final ChatIntro msg) {
		executor.execute(new Runnable() {
			public void run() {
				// A null message is silently ignored. Otherwise this is an upsert keyed by id, so
				// the same id replaces the earlier row.
				if (msg != null) {
					List<ChatIntro> locals = msgDao.selectDatas(
							ChatIntro.class, new String[] { "id" },
							new String[] { msg.id });
					if (locals != null && locals.size() > 0) {
						msgDao.updateData(ChatIntro.class, msg,
								new String[] { "id" }, new String[] { msg.id });
					} else {
						msgDao.insertData(ChatIntro.class, msg);
					}
				}
			}
		});

	}

	/**
	 * (非UI线程调用)
	 * 通过对应的ID取出对应的UserInfoLocal item对象
	 * @param id
	 * @return
	 */
	public static UserInfoLocal getCachedata(String id) {
		UserInfoLocal item = null;

		// Runs the query on the calling thread and returns null for an empty id or when no row
		// matches.
		if (!EmptyUtils.isEmpty(id)) {

			List<UserInfoLocal> locals = msgDao.selectDatas(
					UserInfoLocal.class, new String[] { "id" },
					new String[] { id });
			if (locals != null && locals.size() > 0) {
				item = locals.get(0);
			}else {
				item = null;
			}
		}
		
		return item;
	}

	
	

	/**
	 * 缓存对应的UserInfo信息
	 * 
	 * @param msg
	 */
	public static void cacheChatInfo(final UserInfoLocal msg) {

		executor.execute(new Runnable() {
			@Override
			public void run() {

				if (msg != null) {
					List<UserInfoLocal> locals = msgDao.selectDatas(
							UserInfoLocal.class, new String[] { "id" },
							new String[] { msg.getId() });
					if (locals != null && locals.size() > 0) {
						
						// The stored row is rewritten only when the name or portrait differs, so
						// unchanged profiles cause no write.
						if (!locals.get(0).getName().equals(msg.getName())
								|| !locals.get(0).getPortraitUri()
										.equals(msg.getPortraitUri())) {
							msgDao.updateData(UserInfoLocal.class, msg,
									new String[] { "id" },
									new String[] { msg.getId() });
						}
					} else {
						msgDao.insertData(UserInfoLocal.class, msg);
					}
				}

			}
		});
	}

	/**
	 * 缓存聊天记录 (缓存聊天记录列表)
	 * 
	 * @param msgs
	 */
	public static void cacheChats(final List<ChatIntro> msgs) {
		XLog.d(tag, "Cache Chats");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Each cacheChat queues its own task, so the actual writes happen after this loop
				// ends, in list order.
				for (ChatIntro chat : msgs) {
					cacheChat(chat);
				}
				// Clears the caller's list. The queued tasks keep their own references to the
				// messages, so the writes still happen.
				msgs.clear();
			}
		});

	}

	/**
	 * 缓存推送的聊天记录
	 * 
	 * @param msg
	 */
	public static void cachePushChat(final ChatIntro msg) {

		executor.execute(new Runnable() {
			public void run() {

				String userId = SP.create().get("user_id");
				/*
				 * 设置toid，selfId，datum，friendId，toread
				 */
				msg.toid = userId;
				msg.selfId = userId;
				msg.datum = DateTransUtils.millionsToTimestamp(System
						.currentTimeMillis());
				// A pushed message came from the friend to this user, so the sender becomes the
				// friendId, and toread 0 marks it unread.
				msg.friendId = msg.fromid;
				msg.toread = 0;
				// Called from inside a task, so the upsert is queued behind this task rather than
				// run inline.
				cacheChat(msg);

			}
		});

	}

	/**
	 * 获取本地存储的聊天列表，根据聊天朋友id及自身id
	 * 
	 * @param selfId
	 *            自身id
	 * @param friendId
	 *            聊天朋友id
	 */
	public static ArrayList<ChatIntro> getLocalChats(String selfId,
			String friendId) {

		ArrayList<ChatIntro> list = null;
		// Returns null when either id is empty or when no rows are found, so callers need to check
		// only for null.
		if (!EmptyUtils.isEmpty(selfId) && !EmptyUtils.isEmpty(friendId)) {
			list = new ArrayList<ChatIntro>();
			List<ChatIntro> locals = msgDao.selectDatas(ChatIntro.class,
					new String[] { "selfId", "friendId" }, new String[] {
							selfId, friendId });
			XLog.d("Dao", new Gson().toJson(list));
			if (locals != null) {
				for (ChatIntro msg : locals) {
					// Duplicate removal relies on ChatIntro's equals and is quadratic in the
					// number of rows.
					if (!list.contains(msg))
						list.add(msg);
				}
			}

			if (list != null && list.size() == 0) {
				list = null;
			} else {
				// The oldest message comes first, ordered by datum.
				sortChats(list);
			}
		}
		return list;
	}

	
	/**
	 * 获取本地存储的聊天列表，根据聊天朋友id及自身id,与未读状态
	 * 
	 * @param selfId
	 *            自身id
	 * @param friendId
	 *            聊天朋友id
	 */
	public static ArrayList<ChatIntro> getUnreadChats(String selfId,
			String friendId) {

		ArrayList<ChatIntro> list = null;
		if (!EmptyUtils.isEmpty(selfId) && !EmptyUtils.isEmpty(friendId)) {
			list = new ArrayList<ChatIntro>();
			// Same lookup as getLocalChats, limited to toread 0, and the result is left in
			// database order without sorting.
			List<ChatIntro> locals = msgDao.selectDatas(ChatIntro.class,
					new String[] { "selfId", "friendId", "toread" },
					new String[] { selfId, friendId, "0" });
			if (locals != null) {
				for (ChatIntro msg : locals) {
					if (!list.contains(msg))
						list.add(msg);
				}
			}

			if (list != null && list.size() == 0) {
				list = null;
			}
		}
		return list;
	}

	

	/**
	 * 删除Chat根据ID标识
	 * 
	 * @param msg
	 */
	public static void deleteChat(final ChatIntro msg) {
		executor.execute(new Runnable() {
			public void run() {
				if (msg != null) {
					msgDao.deleteData(ChatIntro.class, new String[] { "id" },
							new String[] { msg.id + "" });
				}
			}
		});
	}

	
	
	/**
	 * 删除多个ChatIntro的聊天记录
	 * 
	 * @param msgs
	 */
	public static void deleteChats(final ArrayList<ChatIntro> msgs) {
		executor.execute(new Runnable() {
			public void run() {
				// A null list does nothing. Each deleteChat queues a further task, so deletions
				// run after this one.
				if (msgs != null) {
					for (ChatIntro msg : msgs) {
						deleteChat(msg);
					}
				}
			}
		});
	}
	/**
	 * 更改信息的状态
	 * @param msg
	 */
	public static void updateChatStatus(final ChatIntro msg) {

		executor.execute(new Runnable() {
			@Override
			public void run() {

				SQLiteDatabase op_db = msgDao.openDataBase();
				StringBuilder sql = new StringBuilder();
				sql.append("update ");
				sql.append(ChatIntro.class.getSimpleName());
				sql.append(" set toread =1 where id = ?");
				XLog.d(tag, "updateStatus -> " + sql);
				// The id is passed as a bind argument, and only that one row is set to read.
				op_db.execSQL(sql.toString(), new String[] { msg.id + "" });

			}
		});

	}
	public static void updateChatsStatus(final ArrayList<ChatIntro> chats) {

		executor.execute(new Runnable() {
			@Override
			public void run() {

				// An empty id list would produce invalid SQL
				if (chats.isEmpty()) {
					return;
				}

				SQLiteDatabase op_db = msgDao.openDataBase();
				StringBuilder sql = new StringBuilder();
				sql.append("update ");
				sql.append(ChatIntro.class.getSimpleName());
				sql.append(" set toread =1 where id in ");

				StringBuilder where_sb = new StringBuilder();
				where_sb.append("(");

				// ids are passed as bind arguments
				String[] ids = new String[chats.size()];
				int index = 0;
				for (ChatIntro chat : chats) {
					where_sb.append("?");
					where_sb.append(",");
					ids[index++] = chat.id + "";
				}
				// Drops the trailing comma. Example: three chats build "(?,?,?," which becomes
				// "(?,?,?" and then "(?,?,?);", with the three ids bound in the same order.
				String where_strs = where_sb.substring(0,
						where_sb.length() - 1);
				where_strs = where_strs + ");";
				sql.append(where_strs);
				XLog.d(tag, "updateStatus -> " + sql);
				op_db.execSQL(sql.toString(), ids);

			}
		});

	}

	/**
	 * 按时间比较
	 */
	private static class ConCompat implements Comparator<ChatIntro> {
		@Override
		public int compare(ChatIntro lhs, ChatIntro rhs) {
			// datum must hold a numeric string; any other value makes parseLong throw, and the
			// exception escapes through getLocalChats.
			Long lhsT = Long.parseLong(lhs.datum);
			Long rhsT = Long.parseLong(rhs.datum);
			return lhsT.compareTo(rhsT);
		}
	}

	/**
	 * 从读数据库链接中的时间,升序排序
	 * 
	 * @param msgs
	 */
	private static void sortChats(ArrayList<ChatIntro> msgs) {
		Collections.sort(msgs, new ConCompat());
	}

	/**
	 * 通过ID确定更改本地存储头像信息
	 * 
	 * @param id
	 * @param url
	 */
	public static void updateIdLogo(final String id, final String url) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = msgDao.openDataBase();
				// Skips the update when the ChatIntro table has not been created yet. Otherwise
				// every message from that sender gets the new avatar, and failures are only
				// printed.
				if (msgDao.isTableExists(ChatIntro.class.getSimpleName())) {
					try {
						String sql = "update "
								+ ChatIntro.class.getSimpleName()
								+ " set favatar = ? where fromid = ?";
						XLog.d(tag, "sql -> " + sql);
						db.execSQL(sql, new String[] { url, id });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 将存取的历史数据与当前缓存中的中的数据进行合并
	 * 
	 * @param localMsgs
	 *            本地存储的历史数据
	 * @param netMsgs
	 *            从服务器获取的数据
	 * @param userId
	 *            自身userId
	 */
	public static void mergeToLocal(ArrayList<ChatIntro> localMsgs,
			ArrayList<ChatIntro> netMsgs, String userId) {

		// Runs on the caller's thread and changes both the net messages and localMsgs. Example:
		// with userId "7", a message from "7" to "9" gets friendId "9", and one from "9" gets
		// friendId "9".
		for (ChatIntro netMsg : netMsgs) {
			netMsg.selfId = userId;
			if (netMsg.fromid.equals(netMsg.selfId)) {
				netMsg.friendId = netMsg.toid;
			} else {
				netMsg.friendId = netMsg.fromid;
			}
			// Only messages not already present are appended, at the end without re-sorting, and
			// queued for caching.
			if (!localMsgs.contains(netMsg)) {
				localMsgs.add(netMsg);
				cacheChat(netMsg);
			}
		}

	}

}
