package com.melnofen.rong.customerui;

import io.rong.imlib.model.MessageContent;

/** A campaign card sent in a chat. */
public class PIRCDefineMessageCampaign extends MessageContent {
}
