package com.melnofen.rong.customerui;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** The chat template that draws a company card (PIRCDefineMessageJobCompany). */
public class PIRCDefineMessageJobCompanyCardProvider extends IContainerItemProvider.MessageProvider<PIRCDefineMessageJobCompany> {
}
