package com.torvolio.bean.chatbean;

/** One chat message; a row of table ChatIntro. Two messages are the same when their ids match. */
public class ChatIntro {
	public String id;
	public String selfId;
	public String friendId;
	public String fromid;
	public String toid;
	/** Send time in seconds, as text. */
	public String datum;
	public String favatar;
	/** 0 unread, 1 read. */
	public int toread;

	@Override
	public boolean equals(Object o) {
		return o instanceof ChatIntro && id != null && id.equals(((ChatIntro) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
