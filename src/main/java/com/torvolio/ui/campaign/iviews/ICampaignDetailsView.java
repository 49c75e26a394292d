/*
 * View contract that CampaignDetailsPresenter drives. The presenter pushes the head adapter, page
 * content, banner URL and comments into the screen, and puts the enroll area into one of five
 * states. It reads back the party id, sign-up status, pending comment id and ad message id for its
 * requests. Sharing is hidden while a detail request runs and shown again when it finishes.
 */
package com.torvolio.ui.campaign.iviews;

import android.widget.BaseAdapter;

import com.torvolio.ui.campaign.bean.CampaignDetail;

public interface ICampaignDetailsView {

	public void setHeadAdapter(BaseAdapter headAdapter);

	public void setAlbumAdapter(BaseAdapter albumAdapter);

	public void setPageInfo(CampaignDetail.DetailContent content, String join_num);

	public void startRefresh();

	public void refreshComplete();

	public void loadBanner(String logoUrl);
	
	/**
	 * After each load, setButtonStatus calls exactly one of these five, chosen from the
	 * presenter's computed status.
	 */
	public void setViewForNotEnroll();
	
	public void setViewForWaitReview();
	
	public void setViewForSignPass();
	
	public void setViewForSignClose();
	
	public void setViewForCanEnroll();
	
	public void showNoData();
	
	public void showServerError();
	
	public void showCorrectPage();
	
	
	
	public String getSignUpStatus();
	
	public String getPartyId();
	
	
	
	public void setAddress();
	
	public void setIsCanClick(Boolean is_canclick);
	
	public void showLoading();
	
	public void showComments(CampaignDetail.CommentsData cData);
	
	public void setCommentInputViewVisibility(int visible,int inputType,String hintData,int[] resId);

	public void setSignUpStatus(String status);
	
	public void setShareVisiable(int status);
	
	public void JumpToBrowserTips();
	
	public void setCommentId(String commentId);
	
	public String  getCommentId();
	
	public void setViewForChat();
	
	public String getAdMeaasgeID();
}
