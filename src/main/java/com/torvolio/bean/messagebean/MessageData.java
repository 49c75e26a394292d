package com.torvolio.bean.messagebean;

/** Payload of a system message. */
public class MessageData {
	public String data;
}
