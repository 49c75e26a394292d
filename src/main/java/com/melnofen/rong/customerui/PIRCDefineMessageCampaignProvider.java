package com.melnofen.rong.customerui;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** The chat template that draws a campaign card (PIRCDefineMessageCampaign). */
public class PIRCDefineMessageCampaignProvider extends IContainerItemProvider.MessageProvider<PIRCDefineMessageCampaign> {
}
