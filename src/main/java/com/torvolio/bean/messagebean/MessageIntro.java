package com.torvolio.bean.messagebean;

/** A system message. Two messages are the same when type, subject and date match. */
public class MessageIntro {
	public String type;
	public String subject;
	public String message;
	public MessageData data;
	public long date;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MessageIntro))
			return false;
		MessageIntro m = (MessageIntro) o;
		return date == m.date && type != null && type.equals(m.type)
				&& (subject == null ? m.subject == null : subject.equals(m.subject));
	}

	@Override
	public int hashCode() {
		return (int) date;
	}
}
