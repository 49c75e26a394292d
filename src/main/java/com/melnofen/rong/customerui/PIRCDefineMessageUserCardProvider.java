package com.melnofen.rong.customerui;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** The chat template that draws a user card (PIRCDefineMessageUser). */
public class PIRCDefineMessageUserCardProvider extends IContainerItemProvider.MessageProvider<PIRCDefineMessageUser> {
}
