/*
 * Parse targets for the city-list reply; the cities sit in data.content.list, and
 * CampaignListPresenter null-checks each level before use.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动城市列表
 */
public class CampaignCityResponse implements Serializable {

	public static class CampaignCitysData implements Serializable {
		public CampaignCitysContent content;
	}

	public static class CampaignCitysContent implements Serializable {
		public ArrayList<CampaignCity> list;
	}
}
