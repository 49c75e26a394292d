package com.melnofen.rong.customerui;

import io.rong.imlib.model.MessageContent;

/** A user card sent in a chat. */
public class PIRCDefineMessageUser extends MessageContent {
}
