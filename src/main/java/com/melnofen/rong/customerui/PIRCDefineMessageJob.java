package com.melnofen.rong.customerui;

import io.rong.imlib.model.MessageContent;

/** A job card sent in a chat. */
public class PIRCDefineMessageJob extends MessageContent {
}
