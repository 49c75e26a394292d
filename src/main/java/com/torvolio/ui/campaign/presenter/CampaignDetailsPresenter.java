/*
 * Loads one campaign's details from the server into an ICampaignDetailsView and handles the
 * actions on that page: enrolling with an optional ticket, opening the map, sharing, posting or
 * deleting comments, and info dialogs. requestBasicData fetches the detail. On success it stores
 * the response and the tickets and calls doData, which fills the page, computes tempStatus and
 * sets the button state. Later actions read detailContent, datas and tickets, so they need a
 * successful load first. A successful comment post or delete calls requestBasicData again to
 * rebuild the whole page.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.common.bean.ResponseBean;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.campaign.adapters.CampaignDetailsHeadAdapter;
import com.torvolio.ui.campaign.autoview.ChoiceTicketTypeDialog;
import com.torvolio.ui.campaign.autoview.DeadlineTimeIntroDialog;
import com.torvolio.ui.campaign.autoview.RefuseIntroDialog;
import com.torvolio.ui.campaign.autoview.TicketDetailDialog;
import com.torvolio.ui.campaign.bean.CampaignComment;
import com.torvolio.ui.campaign.bean.CampaignDetail;
import com.torvolio.ui.campaign.bean.CampaignDetailSignUser;
import com.torvolio.ui.campaign.bean.CampaignReplayComment;
import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.ICampaignDetailsView;
import com.torvolio.ui.campaign.ui.EnrollEditActivity;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.kukimaps.controller.LocalMapController;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.dialog_normal.CustomDeleteDialog;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.melnofen.share.ShareActivity;

import java.util.ArrayList;

public class CampaignDetailsPresenter {

	private ICampaignDetailsView iCampaignDetails;
	private ArrayList<CampaignDetailSignUser> campaignDetailSignUser;

	/**
	 * Last successful response; jumpForStatus and the refund and deadline dialogs read their data
	 * from its content.
	 */
	private CampaignDetail.DetailData datas;
	/**
	 * Built on first use and then reused, so it keeps the text from the load that created it, even
	 * after a refresh.
	 */
	private DeadlineTimeIntroDialog deadlineTimeIntroDialog;

	private RefuseIntroDialog refuseIntroDialog;

	/**
	 * Reused across calls; showTicketDialog swaps in the new ticket with setTicket rather than
	 * building a new dialog.
	 */
	private TicketDetailDialog dialog;

	private Context context;

	
	/**
	 * Parsed from the detail's string coordinates in doData and passed to the web map by
	 * jumpBrowser.
	 */
	private double longitude;
	private double latitude;
	
	private CustomErrorDialog errorDialog;

	private CampaignDetail.DetailContent detailContent;

	/**
	 * Values of tempStatus, set by setStatus and switched on by setButtonStatus. ENROLL has no
	 * case of its own, so it falls to the default branch and shows the can-enroll view.
	 */
	private static final int NOTENROLL = -1;
	private static final int WAIT = 1;
	private static final int PASS = 2;
	private static final int CLOSED = 4;
	private static final int ENROLL = 0;

	/**
	 * Starts at 0, so calling setButtonStatus before any load shows the can-enroll view.
	 */
	private int tempStatus = 0;
	/**
	 * Replaced with the response's ticket list on each successful load; the list may be null, and
	 * showChoiceTicketsDialog checks for that.
	 */
	private ArrayList<TicketBean> tickets = new ArrayList<TicketBean>();
	ChoiceTicketTypeDialog choiceDialog;

	public CampaignDetailsPresenter(Context context,
			ICampaignDetailsView iCampaignDetails) {
		this.context = context;
		this.iCampaignDetails = iCampaignDetails;
		errorDialog =new CustomErrorDialog(context);
		
	}

	public void setButtonStatus() {

		switch (tempStatus) {
		case NOTENROLL:
			iCampaignDetails.setViewForNotEnroll();
			break;
		case WAIT:
			iCampaignDetails.setViewForWaitReview();
			break;
		case PASS:
			iCampaignDetails.setViewForSignPass();
			break;
		case CLOSED:
			iCampaignDetails.setViewForSignClose();
			break;
		default:
			iCampaignDetails.setViewForCanEnroll();
			break;
		}

	}

	// 设置页面内容
	public void doData(CampaignDetail.DetailContent detailContent) {

		this.detailContent = detailContent;

		// Stays 0 when there is no sign-up list, so the page shows 0 joined and the head adapter
		// is not rebuilt.
		int joinNum = 0;

		if (detailContent.signup_users != null) {
			if(detailContent.signup_users.list!=null){
				this.campaignDetailSignUser = detailContent.signup_users.list;
				joinNum = detailContent.signup_users.total;
				doHeadData();
			}
		}

		// The logo is a relative path, joined onto the image base URL.
		String imageUrl = Constant.URL.ImageBaseUrl + detailContent.logo;
		iCampaignDetails.loadBanner(imageUrl);
		iCampaignDetails.setPageInfo(detailContent, String.valueOf(joinNum));

		// Precondition: both coordinates must be numeric strings, because Double.parseDouble
		// throws on null or on text that is not a number.
		longitude = Double.parseDouble(detailContent.longitude);
		latitude = Double.parseDouble(detailContent.latitude);
		// The view's sign-up status is set to this fixed value on every load, whatever tempStatus
		// is; jumpEnrollList later forwards the stored value.
		String status = "5";
		iCampaignDetails.setSignUpStatus(status);

		// Must run before setButtonStatus, because the switch there reads the tempStatus computed
		// here.
		setStatus();
		setButtonStatus();

		iCampaignDetails.showComments(detailContent.comments);

		// The screen may have been opened for a given comment id. If that id is missing from the
		// loaded list, for example "c7" when the list has no "c7", isExtise stays false and the
		// user is told the comment was deleted.
		String sendCommentId = iCampaignDetails.getCommentId();

		if (!EmptyUtils.isEmpty(sendCommentId)) {
			boolean isExtise = false;
			// Precondition: comments and comments.list must be non-null whenever a comment id is
			// pending.
			for (int index = 0; index < detailContent.comments.list.size(); index++) {

				if (detailContent.comments.list.get(index).getComment_id()
						.equals(sendCommentId)) {
					isExtise = true;
				}

			}
			showCommentDeleteDialog(!isExtise
					&& !EmptyUtils.isEmpty(sendCommentId));
		}

	}

	private void showCommentDeleteDialog(boolean isDelete) {
		if (isDelete) {
			// Clearing the id means later reloads, such as the one after a post, do not show the
			// deleted-comment dialog again.
			iCampaignDetails.setCommentId(null);
			new AlertDialog.Builder(context)
					.setTitle(R.string.delete_dialog_title)
					.setMessage(R.string.delete_dialog_message)
					.setPositiveButton("好的", null).show();
		}
	}

	/**
	 * Order of priority: the user's own campaign first, then sign-up status 1 or 2, then an ended
	 * sign-up, then enrollable. Example: is_mypub true with signup_status 2 gives -1, the
	 * not-enroll view.
	 */
	public void setStatus() {

		if (detailContent.is_mypub) {
			tempStatus = -1;
		} else if (detailContent.signup_status == 1) {
			tempStatus = 1;
		} else if (detailContent.signup_status == 2) {
			tempStatus = 2;
		} else if("1".equals(detailContent.signup_ended)){
			tempStatus=4;
		}else {
			tempStatus = 0;
		}

	}

	// 设置头像
	public void doHeadData() {

		// A new adapter is built each time, which replaces whatever the view held before.
		CampaignDetailsHeadAdapter campaignDetailsHeadAdapter = new CampaignDetailsHeadAdapter(
				context);
		campaignDetailsHeadAdapter.setHeadData(campaignDetailSignUser);
		campaignDetailsHeadAdapter.notifyDataSetChanged();
		iCampaignDetails.setHeadAdapter(campaignDetailsHeadAdapter);
	}

	// 设置相册内容
	public void doAlbumData() {

	}

	// 获取后台数据
	public void requestBasicData() {
		// Sharing stays hidden until onFinish shows it again, so the user cannot share before the
		// details have loaded.
		iCampaignDetails.setShareVisiable(View.GONE);

		String url = Constant.URL.BaseUrl + "getpartydetail";

		HttpParams params = new HttpParams();

		params.put("party_id", iCampaignDetails.getPartyId());
		String adMeaageID = iCampaignDetails.getAdMeaasgeID();
		// push_id is sent only when the screen was opened with a non-empty ad message id.
		if(adMeaageID!=null&&!adMeaageID.isEmpty()){
			params.put("push_id", adMeaageID);

		}

		PipaApp.getHttpClient().get(url, params,

		new TorvolioHttpCallBack<CampaignDetail.DetailData>(context,
				CampaignDetail.DetailData.class) {
			{
				// Instance initializer, run when the callback is built: this load passes false,
				// while the comment post and delete pass true.
				setIsNeedLoadView(false);

			}

			@Override
			public void onSuccess(CampaignDetail.DetailData response) {

				super.onSuccess(response);

				// A null response, or one with no content, is shown as the empty state rather than
				// filling the page.
				if(response != null && response.content != null) {
					datas = response;
					tickets = response.content.tickets;
                    // setAddress is called before doData fills in the page content.
                    iCampaignDetails.setAddress();
					doData(response.content);
					iCampaignDetails.showCorrectPage();
				} else {
					iCampaignDetails.showNoData();
				}
			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {

				super.onServerError(errorMsg, errorCode);
				
				iCampaignDetails.showServerError();

			}
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
				
				iCampaignDetails.showServerError();
			}

			@Override
			public void onFinish() {

				super.onFinish();

				// Stops the pull-to-refresh indicator and shows the share entry again once the
				// request ends.
				iCampaignDetails.refreshComplete();
				iCampaignDetails.setShareVisiable(View.VISIBLE);

			}

		});

	}

	// 跳转到报名人员名单的界面
	public void jumpEnrollList() {
		Bundle bundle = new Bundle();
		bundle.putString(CampaignControllCenter.partyIdKey,
				iCampaignDetails.getPartyId());
		bundle.putString(CampaignControllCenter.signUpStatusKey,
				iCampaignDetails.getSignUpStatus());
		// The cast requires the presenter's context to be an Activity.
		CampaignControllCenter.JumpToEnrollListActivity((Activity) context, bundle);
	}

	// 跳转到用户详情的界面
	public void jumpUserInfo() {

		JobFairControllCenter.JumpToOtheirUserInfo((Activity) context,
				detailContent.user_id,detailContent.hash);

	}

	// 跳转到相册的界面
	public void jumpCampaignAlbum() {
		Toast.makeText(context, "已进入相册页面", Toast.LENGTH_SHORT).show();
	}

	// 跳转到活动地图
	public void jumpAddressMap() {
		// Goes through the view first; the view is expected to call jumpBrowser, which opens the
		// map with the coordinates parsed in doData.
		iCampaignDetails.JumpToBrowserTips();
	}

	public void jumpBrowser() {
		LocalMapController.startWebMap(context, longitude, latitude,
				detailContent.address, detailContent.location);
	}

	/**
	 * A position of -1 means no ticket was chosen; any other value indexes tickets. Requires datas
	 * to be loaded, and the result returns under ENROLL_EDIT_CODE.
	 */
	public void jumpForStatus(int position) {

		Intent intent = new Intent();
		intent.setClass((Activity) context, EnrollEditActivity.class);
		intent.putExtra(CampaignControllCenter.partyIdKey,
				iCampaignDetails.getPartyId());
		intent.putExtra(CampaignControllCenter.partyName, datas.content.title);
		if(position!=-1){
			intent.putExtra(CampaignControllCenter.ticketData,
					tickets.get(position));
		}
		((Activity) context).startActivityForResult(intent,
				CampaignControllCenter.ENROLL_EDIT_CODE);

	}

	public void share(String address) {
		JobIntro job = new JobIntro();
		job.content = detailContent.title;

		// With start date S, start time a, end date E and end time b, the text is "S a-b" for a
		// one-day campaign and "S a-E b" otherwise.
		if (detailContent.is_same_day) {
			job.close_date = detailContent.start_date + " "
					+ detailContent.start_time + "-" + detailContent.end_time;

		} else {
			job.close_date = detailContent.start_date + " "
					+ detailContent.start_time + "-" + detailContent.end_date
					+ " " + detailContent.end_time;
		}

		job.position = address;
		// The campaign data travels in a JobIntro for the share screen: the id goes in company_id,
		// the logo in comp_avatar and signup_num in size_type.
		job.company_id = detailContent.id;
		job.comp_avatar = detailContent.logo;
		job.size_type = detailContent.signup_num;

		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("shareJob", job);
		intent.putExtra("sharetype", "分享活动到:");
		intent.putExtra("sharetitle", "活动分享");
		context.startActivity(intent);

	}

	public void showTicketDialog(TicketBean ticket) {
		if (dialog == null) {
			dialog = new TicketDetailDialog(context, ticket);
		} else {
			dialog.setTicket(ticket);
		}
		dialog.show();
	}

	public void showChoiceTicketsDialog() {
		// With no tickets it goes straight to enrollment with no ticket; otherwise the chooser
		// forwards the selected index.
		if (tickets == null || tickets.size() == 0) {
			jumpForStatus(-1);
		} else {

			// A new chooser is built on each call, so it always lists the current tickets.
			choiceDialog = new ChoiceTicketTypeDialog(context, tickets);
			choiceDialog
					.setOnChoiceListener(new ChoiceTicketTypeDialog.ISwitchListener() {

						@Override
						public void choice(int position) {
							jumpForStatus(position);
						}
					});
			choiceDialog.show();
		}
	}

	public void showRefuseDialog() {
		if (refuseIntroDialog == null) {
			refuseIntroDialog = new RefuseIntroDialog(context,
					datas.content.is_refundable, datas.content.refund_notice);
		}
		refuseIntroDialog.show();
	}

	public void showDeadlineTimeDialog() {
		if (deadlineTimeIntroDialog == null) {
			deadlineTimeIntroDialog = new DeadlineTimeIntroDialog(context,
					datas.content.deadline_date + " "
							+ datas.content.deadline_time);
		}
		deadlineTimeIntroDialog.show();
	}

	/**
	 * 回复评论
	 * 
	 * @param reply
	 * @param position
	 */
	public void replayComment(String reply, int position) {

		// An empty reply shows the error dialog and sends no request.
		if (EmptyUtils.isEmpty(reply)) {
			errorDialog.setErrorMsg("评论不能为空");
			errorDialog.show();
		} else {
			String url = Constant.URL.BaseUrl + "postpartycomment";
			HttpParams params = new HttpParams();

			// -1 posts a top-level comment. Any other position replies to that comment from the
			// last load, adding its user id and comment id only when they are non-empty.
			if (position != -1) {
				CampaignComment tempComment = detailContent.comments.list.get(position);
				String reply_userid = tempComment.getUser_id();
				String reply_commentid = tempComment.getComment_id();
				if (!EmptyUtils.isEmpty(reply_userid))
					params.put("reply_userid", reply_userid);
				if (!EmptyUtils.isEmpty(reply_commentid))
					params.put("reply_commentid", reply_commentid);
			}
			params.put("comment", reply);
			params.put("party_id", iCampaignDetails.getPartyId());

			   PipaApp.getHttpClient().post(url,params,new TorvolioHttpCallBack<CampaignReplayComment>(context,
			    CampaignReplayComment.class){
			     {
			      setIsNeedLoadView(true);
			     }
			     @Override
			     public void onSuccess(CampaignReplayComment response) {
			      super.onSuccess(response);
			      // The page reloads only when error_code is 0; any other code leaves it as it
			      // was.
			      if(response.error_code == 0){
			       requestBasicData();
			      }
			     }
			   });
		}

	}

	/**
	 * 删除自己发的评论
	 * 
	 * @param position
	 */

	public void delete(int position) {
		// Position indexes the comment list from the last load.
		CampaignComment tempComment = detailContent.comments.list.get(position);
		String url = Constant.URL.BaseUrl + "deletepartycomment";
		HttpParams params = new HttpParams();

		params.put("comment_id", tempComment.getComment_id());

		PipaApp.getHttpClient().post(url, params,
				new TorvolioHttpCallBack<ResponseBean>(context,
						ResponseBean.class) {
					{
						setIsNeedLoadView(true);
					}

					@Override
					public void onSuccess(ResponseBean response) {
						if (response.getError_code() == 0) {
							requestBasicData();
						}

					}

				});
	}

	public void deleteComment(final int position) {
		// The delete request is sent only when the user confirms; position is final so the
		// listener can capture it.
		CustomDeleteDialog dialog =new CustomDeleteDialog(context);
		
		dialog.setListener(new CustomDeleteDialog.OnDelete() {
			
			@Override
			public void onDelete() {
				delete(position);
			}
		});
		dialog.show();
		
	}

}
