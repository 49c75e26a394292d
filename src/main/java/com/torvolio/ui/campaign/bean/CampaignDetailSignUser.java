/*
 * Holds the avatar of one signed-up user for the campaign detail page.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;

/**
 * 活动详情中的报名用户（头像）
 */
public class CampaignDetailSignUser implements Serializable {
	public String avatar;
}
