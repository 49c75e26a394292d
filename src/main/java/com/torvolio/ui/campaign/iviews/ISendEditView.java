/*
 * View contract for the campaign send form. Each field is read and written as a string: start, end
 * and sign-up close times, name, headcount, location, prices and content. changeEnable switches
 * editing on or off.
 */
package com.torvolio.ui.campaign.iviews;

public interface ISendEditView {

	public void setEndTimeData(String endTime);
	
	public void setStartTimeData(String startTime);

	public void setSignUpCloseTime(String endTime);
	
	public String getSignUpCloseTime();
	
	public String getStartTimeData();
	
	public String getEndTimeData();
	
	public void setName(String name);
	
	public String getName();
	
	public String getLocal();
	
	public void setNum(String num);
	
	public String getNum();
	
	/**
	 * The second argument carries a coordinate string along with the location text.
	 */
	public void  setLocal(String local,String lantlon);
	
	public void  setLocalDetail(String detail);

	public String getLocalDetail();
	
	public void setPrices(String prices);
	
	public void setSettingText(String text);
	
	public String getPrices();
	
	public String getContent();
	
	public void setContent(String content);
	
	public void changeEnable(boolean is_enable);
	
}
