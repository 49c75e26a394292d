package com.melnofen.rong.customerui;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** The chat template that draws a name card (PIRCDefineMessage). */
public class NameCardProvider extends IContainerItemProvider.MessageProvider<PIRCDefineMessage> {
}
