// Stand-in for io.rong.imlib.model.Conversation (RongCloud IM chat SDK): a conversation of the
// local list (which stays empty here).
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

	private String targetId;

	public String getTargetId() {
		return targetId;
	}
}
