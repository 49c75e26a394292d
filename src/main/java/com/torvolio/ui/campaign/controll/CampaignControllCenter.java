/*
 * Static navigation helpers and shared constants for the campaign screens. Each Jump method builds
 * a new Intent for one target screen, copies the given Bundle into its extras when it is not null,
 * and starts the screen from the caller. The send and edit screens are started for a result under
 * REQUEST_CODE, so the calling Activity has to handle that code in onActivityResult; the other
 * screens are started without waiting for a result. Screens and presenters read the extra keys,
 * request codes and status strings here, so both sides of a launch use the same names and codes.
 */
package com.torvolio.ui.campaign.controll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvolio.ui.campaign.ui.CampaignDetailsActivity;
import com.torvolio.ui.campaign.ui.CampaignListActivity;
import com.torvolio.ui.campaign.ui.EnrollListActivity;
import com.torvolio.ui.campaign.ui.ExamineCampaignActivity;
import com.torvolio.ui.campaign.ui.MyCampaignActivity;
import com.torvolio.ui.campaign.ui.MySendCampaignEditActivity;
import com.torvolio.ui.campaign.ui.SendCampaignActivity;

public class CampaignControllCenter {

	/**
	 * Every Jump method overwrites this one shared field, so it only ever holds the Intent from
	 * the most recent launch.
	 */
	public static Intent intent;

	
    public static final String approved = "approved";
    public static final String pass = "2";
    public static final String reject = "reject";
    public static final String commentId="comment_id";
	public static final String jujue="3";
	public static final String wait = "1";
	public static final String cancel="4";
    // 修改报名状态请求码
    public static final int ENROLL_EDIT_CODE = 10001;
    /**
     * Both result-returning jumps (send and edit) use this same code, so the caller cannot tell
     * their results apart by request code alone.
     */
    public static final int REQUEST_CODE = 10002;
    public static final int CHOOSE_LOCAL = 10000;
    public static final int DETAILS_CODE = 10003;

	/**
	 * Keys for extras; CampaignDetailsPresenter, for example, puts the party id under partyIdKey.
	 * They are not final, so any code can reassign them, and the sender and the reader must see
	 * the same value.
	 */
	public static String partyIdKey = "party_id";
	public static String signUpStatusKey = "signup_status";
	public static String ticketData = "ticket_data";
	public static String adMessageID = "adMessageID";
	
	/**
	 * Mutable process-wide state kept as statics: it lasts across screens while the process lives
	 * and returns to these defaults when the process restarts.
	 */
	public static int chooseId = 0;
	public static String idCity = "0";
	public static String lastIdCity = "0";
	public static String tab_index = "tab_index";
	public static String campaign_id = "campaign_id";
	public static boolean isEnroll = false;
	public static String partyName="partyName";
	/**
	 * 活动进度 1：未开始 2：进行中 3： 已结束
	 */
	public static final String campaign_progress_not_begin = "1";
	public static final String campaign_progress_begin="2";
	public static final String campaign_progress_end="3";
	 /**
	  * A null bundle starts the screen with no extras; extras are copied only when a bundle is
	  * given.
	  */
	 public static void JumpToMyCompaignActivity(Activity activity,Bundle bundle){
			intent=new Intent(activity, MyCampaignActivity.class);
			if(bundle!=null) intent.putExtras(bundle);
			activity.startActivity(intent);
		} 
	public static void JumpToExamineCampaignActivity(Activity activity,Bundle bundle){
		intent=new Intent(activity, ExamineCampaignActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	public static void JumpToCampaignListActivity(Activity activity,Bundle bundle){
		intent=new Intent(activity, CampaignListActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * Started for a result, so the caller gets the outcome back under REQUEST_CODE.
	 */
	public static void JumpToSendCampaignActivity(Activity activity,Bundle bundle){
		intent=new Intent(activity, SendCampaignActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
	public static void JumpToEnrollListActivity(Activity activity,Bundle bundle){
		intent=new Intent(activity, EnrollListActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		activity.startActivity(intent);
	} 
	public static void JumpToCampaignDetailsActivity(Activity activity,Bundle bundle){
		intent=new Intent(activity, CampaignDetailsActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		activity.startActivity(intent);
	} 
	
	/**
	 * Overload for callers that only hold a Context. Java picks the overload by the argument's
	 * static type, and this one cannot ask for a result.
	 */
	public static void JumpToCampaignDetailsActivity(Context context,Bundle bundle){
		intent=new Intent(context, CampaignDetailsActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		context.startActivity(intent);
	} 
	
	/**
	 * Returns its result under the same REQUEST_CODE as the send screen.
	 */
	public static void JumpToMySendCampaignEditActivity(Activity activity,Bundle bundle){
		intent=new Intent(activity, MySendCampaignEditActivity.class);
		if(bundle!=null) intent.putExtras(bundle);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
	
	
	
}
