/*
 * Parse targets for one campaign-list page: content.list is the page, and content.total is the
 * full count used to decide whether more pages exist.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动列表
 */
public class CampaignResponseBean implements Serializable {

	public static class CampaignData implements Serializable {
		public CampaignContent content;
	}

	public static class CampaignContent implements Serializable {
		public int total;
		public ArrayList<CampaignBean> list;
	}
}
