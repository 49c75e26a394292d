package com.melnofen.rong.customerui;

import io.rong.imlib.model.MessageContent;

/** A user's name card sent in a chat. */
public class PIRCDefineMessage extends MessageContent {
}
