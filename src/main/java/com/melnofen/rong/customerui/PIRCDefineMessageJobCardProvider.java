package com.melnofen.rong.customerui;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** The chat template that draws a job card (PIRCDefineMessageJob). */
public class PIRCDefineMessageJobCardProvider extends IContainerItemProvider.MessageProvider<PIRCDefineMessageJob> {
}
