/*
 * View contract for editing a published campaign. It supplies the party id, added content and
 * sign-up count as strings, and receives page details and a banner.
 */
package com.torvolio.ui.campaign.iviews;

import com.torvolio.ui.campaign.bean.CampaignDetail;

public interface IMySendCampaignEditView {

	/**
	 * 获取活动ID
	 * @return
	 */
	public String getPartyId();
	
	/**
	 * 获取用户所输入的要添加的活动内容
	 * @return
	 */
	public String getContent();
	
	/**
	 * 获取用户输入的活动的成功报名人数
	 * @return
	 */
	public String getNum();
	

    void setPageInfo(CampaignDetail.DetailContent content);

	void loadBanner(String string);

	
}
