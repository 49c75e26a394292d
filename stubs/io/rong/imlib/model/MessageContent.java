// Stand-in for io.rong.imlib.model.MessageContent (RongCloud IM chat SDK, not served as a jar): the
// base of a message's content.
package io.rong.imlib.model;

public abstract class MessageContent {
}
