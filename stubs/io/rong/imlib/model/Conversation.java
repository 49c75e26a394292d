// Stand-in for io.rong.imlib.model.Conversation (RongCloud IM chat SDK): a conversation of the
// local list.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final ConversationType conversationType;
	private final String targetId;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}
}
