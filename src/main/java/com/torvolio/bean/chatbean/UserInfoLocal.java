package com.torvolio.bean.chatbean;

/** Name and portrait of a chat user; a row of table UserInfoLocal. */
public class UserInfoLocal {
	private String id;
	private String name;
	private String portraitUri;

	public UserInfoLocal() {
	}

	public UserInfoLocal(String id, String name, String portraitUri) {
		this.id = id;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}
}
