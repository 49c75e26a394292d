package com.melnofen.rong.customerui;

import io.rong.imlib.model.MessageContent;

/** A company card sent in a chat. */
public class PIRCDefineMessageJobCompany extends MessageContent {
}
