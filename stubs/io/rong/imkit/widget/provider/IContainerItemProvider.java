// Stand-in for io.rong.imkit.widget.provider.IContainerItemProvider (RongCloud IMKit): MessageProvider
// is the template that draws one message type in a chat.
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
	abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider {
	}
}
