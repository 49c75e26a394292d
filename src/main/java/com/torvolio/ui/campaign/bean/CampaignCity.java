/*
 * Holds one selectable city: its display name and the id_city sent with list requests.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;

/**
 * 有活动的城市
 */
public class CampaignCity implements Serializable {
	public String city;
	public String id_city;
}
