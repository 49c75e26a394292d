/*
 * Backs a campaign create/edit screen: it opens one shared date-time picker for the start, end and
 * sign-up close times, checks their order, validates the form through ISendEditView, sets or
 * uploads a logo, and posts the campaign with optional ticket data. State moves through fields.
 * The picker callbacks fill the date strings and millisecond values, onActivityResult fills
 * location, city id and tickets, uploadPartyPicture fills logo, and postData reads them all.
 * savePost runs checkEmpty, which reports a failure by setting unPass through showDialog. When
 * isSend is true, savePost then asks for confirmation before calling postData; when it is false,
 * nothing is posted.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.net.URLUpload;
import com.torvolio.ui.campaign.bean.CampaignCity;
import com.torvolio.ui.campaign.bean.TicketData;
import com.torvolio.ui.campaign.iviews.ISendEditView;
import com.torvolio.ui.campaign.ui.CampaignTicketActivity;
import com.torvolio.ui.campaign.ui.SendCampaignActivity;
import com.torvolio.ui.kukimaps.bean.LocateMapData;
import com.torvolio.ui.kukimaps.mapviews.likewxs.LikedWxMapActivity;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;
import com.torvolio.widgets.dialog_numberpicker.SetDateDetailDialog_NumberPicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEditNewPresent
{

	/**
	 * Besides choosing create or edit, this picks which rules checkEmpty applies and how isEdit
	 * judges a change.
	 */
	private boolean             isSend   = true;                         // 判断是创建还是编辑
	/**
	 * Set by showDialog when a validation rule fails; savePost reads and clears it right after
	 * checkEmpty, and isEdit also clears it.
	 */
	private boolean             unPass   = false;
	private Activity            mActivity;
	private ISendEditView       mView;
	/**
	 * Shown while a logo file uploads; the upload thread dismisses it through handler.
	 */
	CustomLoadingDialog         mLoadView;
	/**
	 * Filled from the map screen result in onActivityResult; postData sends its latitude and
	 * longitude.
	 */
	private LocateMapData       location;

	/**
	 * Shared by all four time-order errors; showDialogMessage sets its text before each show.
	 */
	private CustomErrorDialog   timeErrorDialog;
	/**
	 * Built once in the constructor and reused whenever a picked time is not in the future.
	 */
	private Toast               greaterStartTimeToast;
	private Toast               greaterEndTimeToast;
	private Toast               greaterCloseTimeToast;

	/**
	 * Holds either a preset file name chosen in uploadPartyPicture or the URL returned by the
	 * upload; while it is empty, checkEmpty fails in both modes.
	 */
	String                      logo;

	/**
	 * City id from the map screen, sent as id_city.
	 */
	private String              chooseCity;

	/**
	 * Shows progress and then success while postData runs.
	 */
	private ZeusLoadView        loadView;
	/**
	 * Shared by form validation and upload errors.
	 */
	private CustomErrorDialog   errorDialog;
	/**
	 * Baselines from setTextValue; in edit mode isEdit compares the current text with them.
	 */
	private String              content  = "";
	private String              num      = "";


	/**
	 * One picker serves all three time fields; each request method replaces its complete listener,
	 * so only the field opened last receives the picked value.
	 */
	private SetDateDetailDialog_NumberPicker setDateView;
	private String start_date;
	private String start_time;
	private String end_date;
	private String end_time;
	private String deadline_date;
	private String deadline_time;
	/**
	 * Picked times in milliseconds; 0 means not chosen yet, which the order checks test with > 0.
	 */
	private long  startDateL, endDateL, closeDateL;
	private final static int TIME_ERROR_DIALOG = 1;
	private final static int TIME_END_ERROR_DIALOG = 2;
	private final static int TIME_OVER_ERROR_DIALOG = 3;
	private final static int TIME_ENDOVER_ERROR_DIALOG = 4;
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the presenter; the
	 * upload thread posts its UI work through it.
	 */
	Handler handler = new Handler();

	/** 收费属性 **/
	private int                      isTicketSetting = 0;
	/**
	 * The last entry decides the refund settings in onActivityResult, and getTicketInfo skips
	 * entries whose type_id is 2.
	 */
	private ArrayList<TicketData>    datas;
	private int                      is_refundable = 0;
	private boolean                  isAllFree = false;
	private String                   refund_notice = "";
	private ArrayList<CampaignCity>  cityData;

	/**
	 * The start time must lie in the future and, when an end time is shown, strictly before it;
	 * the result is stored only if both checks pass.
	 */
	public void requestStartTime()
	{

		// Presets the picker to the field's current text, or to the current time when the field is
		// empty.
		checkIsEmpty(mView.getStartTimeData());
		setDateView.setCompleteListener(new SetDateDetailDialog_NumberPicker.CompleteListener()
		{
			@Override
			public void onComplete(String date, String time,long lon)
			{
				if( lon<= System.currentTimeMillis()){
					greaterStartTimeToast.show();
				}else {
					// Equal times are rejected too: with endDateL 5000, a pick of 5000 shows the
					// error. The test uses the end field's text, not endDateL > 0.
					if(!EmptyUtils.isEmpty( mView.getEndTimeData()) && (lon > endDateL ||  lon== endDateL) ){
						showDialogMessage(TIME_ERROR_DIALOG);
					}else {
						startDateL=lon;
						start_date = date;
						start_time = time;
						// The two-space separator is the exact string checkIsEmpty splits on, so
						// the two must stay in step.
						mView.setStartTimeData(date + "  " + time);
					}
				}
			}
		});
		setDateView.setText(mActivity.getResources().getString(R.string.campaign_start_date));
		setDateView.show();
	}

	/**
	 * The end time must lie in the future, strictly after the start, and not before a chosen
	 * sign-up close time.
	 */
	public void requestEndTime()
	{

		checkIsEmpty(mView.getEndTimeData());
		setDateView.setCompleteListener(new SetDateDetailDialog_NumberPicker.CompleteListener()
		{

			@Override
			public void onComplete(String date, String time,long lon)
			{
				if(lon<= System.currentTimeMillis()){
					greaterEndTimeToast.show();
				}else  {
					if( startDateL>0 && (startDateL >lon ||  startDateL== lon)){
						showDialogMessage(TIME_END_ERROR_DIALOG);
					}else if (closeDateL>0 && !EmptyUtils.isEmpty(mView.getSignUpCloseTime()) && lon<closeDateL){
						showDialogMessage(TIME_ENDOVER_ERROR_DIALOG);
					}else {
						endDateL=lon;
						end_date = date;
						end_time = time;
						mView.setEndTimeData(date + "  " + time);
					}
				}
			}
		});
		setDateView.setText(mActivity.getResources().getString(R.string.campaign_end_date));
		setDateView.show();
	}

	/**
	 * The sign-up close time must lie in the future and not after the end time; with endDateL
	 * 5000, a pick of 5000 is kept and 5001 is rejected.
	 */
	public void requestSignUpClodeTime()
	{
		checkIsEmpty(mView.getSignUpCloseTime());
		setDateView.setCompleteListener(new SetDateDetailDialog_NumberPicker.CompleteListener()
		{
			@Override
			public void onComplete(String date, String time,long lon)
			{
				if(lon<= System.currentTimeMillis())
				{
					greaterCloseTimeToast.show();
				}else{
					if(endDateL>0 && !EmptyUtils.isEmpty(mView.getEndTimeData()) && lon>endDateL){
						showDialogMessage(TIME_OVER_ERROR_DIALOG);
					}else {
						closeDateL=lon;
						deadline_date = date;
						deadline_time = time;
						mView.setSignUpCloseTime(date + "  " + time);
					}
				}
			}
		});
		setDateView.setText(mActivity.getResources().getString(R.string.compaign_send_close_time));
		setDateView.show();
	}

	/**
	 * Maps a flag to its message; any other flag shows the dialog with whatever text it already
	 * holds.
	 */
	private void showDialogMessage(int flag){
		switch (flag){
			case TIME_ERROR_DIALOG:
				timeErrorDialog.setErrorMsg(R.string.compaign_send_time_check);
				break;
			case TIME_END_ERROR_DIALOG:
				timeErrorDialog.setErrorMsg(R.string.compaign_send_time_end_check);
				break;
			case TIME_OVER_ERROR_DIALOG:
				timeErrorDialog.setErrorMsg(R.string.compaign_send_close_time_check);
				break;
			case TIME_ENDOVER_ERROR_DIALOG:
				timeErrorDialog.setErrorMsg(R.string.compaign_send_time_over_check);
				break;
		}
		timeErrorDialog.show();
	}

	/**
	 * Parses the displayed "year-month-day  hour:minute" text back into picker defaults; seconds
	 * are always set to 0.
	 */
	private void checkIsEmpty(String time)
	{
		if (!EmptyUtils.isEmpty(time))
		{
			String[] dateDetail = time.split("  ");
			String[] date = dateDetail[0].split("-");
			int y = Integer.parseInt(date[0]);
			int M = Integer.parseInt(date[1]);
			int d = 1;
			// With only year and month in the text, the day falls back to 1.
			if (date.length == 3)
			{
				d = Integer.parseInt(date[2]);
			}
			int w = 0, m = 0;
			// An empty time part leaves the default at 0:00.
			if (!EmptyUtils.isEmpty(dateDetail[1]))
			{
				w = Integer.parseInt(dateDetail[1].split(":")[0]);
				m = Integer.parseInt(dateDetail[1].split(":")[1]);
			}
			setDateView.setDefault(y, M, d, w, m, 0);
		}else {
			setDateView.setDefaultCurrentYearTime();
		}
	}

	/**
	 * Builds every dialog and toast once. Toasts and the Handler field need a Looper, so this runs
	 * on the UI thread.
	 */
	public SendEditNewPresent(Activity mActivity, ISendEditView mView, boolean isSend)
	{
		this.mActivity = mActivity;
		this.mView = mView;
		this.isSend = isSend;
		mLoadView = new CustomLoadingDialog(mActivity);
		greaterStartTimeToast = Toast.makeText(mActivity, mActivity.getString(R.string.campaign_send_start_time_setting),Toast.LENGTH_SHORT);
		greaterEndTimeToast = Toast.makeText(mActivity, mActivity.getString(R.string.campaign_send_end_time_setting),Toast.LENGTH_SHORT);
		greaterCloseTimeToast = Toast.makeText(mActivity, mActivity.getString(R.string.campaign_send_close_time_setting),Toast.LENGTH_SHORT);

		loadView = new ZeusLoadView(mActivity);
		loadView.setCancelable(false);
		errorDialog = new CustomErrorDialog(mActivity);
		errorDialog.setOnceSelector(null);
		errorDialog.setCancelable(false);
		errorDialog.setMsgCenter(true);
		errorDialog.setCanceledOnTouchOutside(false);

		setDateView = new SetDateDetailDialog_NumberPicker(mActivity, -10, 0);

		timeErrorDialog = new CustomErrorDialog(mActivity);
		timeErrorDialog.setOnceSelector(null);
		timeErrorDialog.setCancelable(false);
		timeErrorDialog.setMsgCenter(true);
		timeErrorDialog.setCanceledOnTouchOutside(false);
	}

	/***
	 * Remembers the original content and number, so isEdit can tell whether they changed.
	 * 
	 * @param content
	 * @param num
	 */
	public void setTextValue(String content, String num)
	{
		this.content = content;
		this.num = num;
	}

	/**
	 * Checks the rules in order and stops at the first one that fails; each failure goes through
	 * showDialog, which sets unPass. In create mode the number must be 1 to 9999, and in edit mode
	 * 0 to 9999, so "0" fails only in create mode.
	 */
	private void checkEmpty()
	{
		if (isSend)
		{
			if (EmptyUtils.isEmpty(logo))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_logo_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getName()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_name_dialog);
				showDialog();
			}
			else if (!EmptyUtils.isEmpty(mView.getName()) && mView.getName().length() < 5)
			{
				errorDialog.setErrorMsg(R.string.compaign_send_name_less_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getLocal()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_address_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getLocalDetail()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_address_detail_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getStartTimeData()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_start_time_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getEndTimeData()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_end_time_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getNum()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_num_dialog);
				showDialog();
			}
			else if (!EmptyUtils.isEmpty(mView.getNum()) &&( Integer.parseInt(mView.getNum()) > 9999 || Integer.parseInt(mView.getNum()) < 1))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_num_show_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getContent()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_content_dialog);
				showDialog();
			}
		}
		else
		{
			if (EmptyUtils.isEmpty(logo))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_logo_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getNum()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_num_dialog);
				showDialog();
			}
			else if (!EmptyUtils.isEmpty(mView.getNum()) && ( Integer.parseInt(mView.getNum()) > 9999 || Integer.parseInt(mView.getNum()) < 0))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_num_show_dialog);
				showDialog();
			}
			else if (EmptyUtils.isEmpty(mView.getContent()))
			{
				errorDialog.setErrorMsg(R.string.compaign_send_content_dialog);
				showDialog();
			}
		}
	}

	/**
	 * In create mode, any non-empty field counts as a change, including prices, which checkEmpty
	 * never checks. In edit mode, only content or num that is non-empty and differs from the
	 * setTextValue baseline counts, so clearing a field to empty is not a change. This also resets
	 * unPass.
	 */
	public boolean isEdit()
	{
		boolean isEdit = false;
		unPass = false;
		if (isSend)
		{
			if (!EmptyUtils.isEmpty(logo))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getName()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getLocal()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getLocalDetail()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getStartTimeData()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getEndTimeData()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getPrices()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getContent()))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getNum()))
				isEdit = true;
		}
		else
		{
			if (!EmptyUtils.isEmpty(mView.getContent()) && !mView.getContent().equals(content))
				isEdit = true;
			if (!EmptyUtils.isEmpty(mView.getNum()) && !mView.getNum().equals(num))
				isEdit = true;
		}
		return isEdit;
	}

	/**
	 * Finishes at once when nothing changed; otherwise asks first. Position 1 keeps the screen
	 * open and any other position finishes it.
	 */
	public void onBackPressed()
	{
		if (isEdit())
		{
			final CustomErrorDialog errorDialog = new CustomErrorDialog(mActivity, mActivity.getResources().getString(R.string.error_dialog_cancel), mActivity.getResources().getString(R.string.error_dialog_determine));
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.error_dialog_content));
			errorDialog.show();
			errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener()
			{

				@Override
				public void onClick(int position)
				{
					if (position == 1)
					{
						errorDialog.dismiss();
					}
					else
					{
						mActivity.finish();
					}
				}
			});
		}
		else
		{
			mActivity.finish();
		}
	}

	/**
	 * The isShowing check stops a second show of an already visible dialog; the view is re-enabled
	 * because the save attempt ends here.
	 */
	private void showDialog()
	{
		if (!errorDialog.isShowing())
			errorDialog.show();
		mView.changeEnable(true);
		unPass = true;
	}

	/**
	 * Validation runs first and unPass carries its result; only a passing form in create mode
	 * reaches the confirmation dialog.
	 */
	public void savePost()
	{
		checkEmpty();
		if (unPass)
		{
			unPass = false;
			mView.changeEnable(true);
		}
		else
		{
			unPass = false;
			if (isSend)
			{
				final CustomErrorDialog errorDialog = new CustomErrorDialog(mActivity, mActivity.getResources().getString(R.string.cancel), mActivity.getResources().getString(R.string.ok));
				errorDialog.setCanceledOnTouchOutside(false);
				errorDialog.setErrorMsg(R.string.compaign_send_dialog);
				errorDialog.show();
				errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener()
				{

					@Override
					public void onClick(int position)
					{
						// Position 1 cancels and re-enables the view; any other position starts
						// the post.
						if (position == 1)
						{
							mView.changeEnable(true);
							errorDialog.dismiss();
						}
						else
						{
							postData();
						}
					}
				});

			}

		}

	}

	/**
	 * Builds the request from the fields filled by the picker, map and ticket callbacks. The
	 * deadline is sent only when either part was picked, and the ticket fields only when
	 * isTicketSetting is 1. When all tickets are free, is_refundable is forced to 1 with an empty
	 * notice.
	 */
	private void postData()
	{
		NetBaseHelper.setIsHide(true);
		loadView.loadingText(mActivity.getString(R.string.compaign_send_release)).setLoading();
		String url = Constant.URL.BaseUrl + "publishparty";
		HttpParams params = new HttpParams();
		
		params.put("title", mView.getName());// 名称
		
		
		params.put("start_date", start_date);
		params.put("start_time", start_time);
		params.put("end_date", end_date);
		params.put("end_time", end_time);
		params.put("people_num", mView.getNum());
		params.put("latitude", String.valueOf(location.latitude));
		params.put("longitude", String.valueOf(location.longitude));
		params.put("id_city", chooseCity);

		params.put("location", mView.getLocal());

		params.put("address", mView.getLocalDetail());
		params.put("description", mView.getContent());
		params.put("logo", logo);


		if (!EmptyUtils.isEmpty(deadline_date) || !EmptyUtils.isEmpty(deadline_time)) {
			params.put("deadline_date", deadline_date);
			params.put("deadline_time", deadline_time);
		}

		params.put("payment",isTicketSetting);

		if (isTicketSetting==1)
		{
			if (!isAllFree)
			{
				params.put("is_refundable",is_refundable);
				params.put("refund_notice",refund_notice);
			}
			else
			{
				params.put("is_refundable",1);
				params.put("refund_notice","");
			}
			params.put("tickets",getTicketInfo());
		}
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(mActivity, Object.class)
		{
			{
				// The instance initializer turns off the callback's own load view, because
				// loadView already shows progress.
				setIsNeedLoadView(false);
			}

			@Override
			public void onSuccess(Object data)
			{

				loadView.successText(mActivity.getString(R.string.compaign_send_success)).successDismissDelay(2000).successImageResource(R.drawable.icon_success_finish).setSuccessful();
				// The 2000 ms wait matches successDismissDelay, so the screen closes with
				// RESULT_OK after the success view has shown.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
						mView.changeEnable(true);
					}
				}, 2000);
			}

			// Both failure paths dismiss progress and re-enable the view so the user can retry.
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2)
			{
				super.onFailure(arg0, arg1, arg2);
				loadView.dismiss();
				mView.changeEnable(true);
			}

			@Override
			public void onServerError(String errorMsg, int errorCode)
			{
				super.onServerError(errorMsg, errorCode);
				loadView.dismiss();
				mView.changeEnable(true);
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
			}
		});

	}

	/**
	 * Passes the last chosen coordinates so the map can open on them; request code 10000 is what
	 * onActivityResult matches.
	 */
	public void requestLocal()
	{
		Intent intent = new Intent(mActivity, LikedWxMapActivity.class);
		if (location != null)
		{
			intent.putExtra("Latitude", location.latitude);
			intent.putExtra("Longitude", location.longitude);
		}
		intent.putExtra("isShowCitySelector", true);
		mActivity.startActivityForResult(intent, 10000);
	}

	/**
	 * An id other than -1 picks a preset logo name by drawable id and ignores the file; an id
	 * outside the three cases leaves logo unchanged. With -1, the file is uploaded on a new thread
	 * and every UI change goes back through handler.
	 */
	public void uploadPartyPicture(final File file, final int id)
	{
		if (id != -1)
		{
			switch (id)
			{
			case R.drawable.iv_business:
				logo = "conference.png";
				break;
			case R.drawable.iv_outside:
				logo = "outdoors.png";
				break;
			case R.drawable.iv_subject:
				logo = "salon.png";
				break;
			}
		}
		else
		{
			mLoadView.setMessage(mActivity.getString(R.string.compaign_send_upload));
			mLoadView.setCancelable(false);
			mLoadView.setCanceledOnTouchOutside(false);
			mLoadView.show();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String url = Constant.URL.BaseUrl + "partyuploadlogo";
					try
					{
						URLUpload.uploadPartyPicture(url, file, new URLUpload.UploaderPartyCallback()
						{
							@Override
							public void onUploadSuccess(String resString) throws JSONException
							{
								
								// Progress is dismissed before the response is parsed, whatever
								// the error code.
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										mLoadView.dismiss();
									}
								});
								JSONObject jsonObject = new JSONObject(resString);
								// Code 0 means success and the URL is read from data.content.url.
								int errorCode = jsonObject.getInt("error_code");
								if (errorCode == 0)
								{
									// logo is assigned through handler, not on the upload thread.
									final String logoUrl = jsonObject.getJSONObject("data").getJSONObject("content").getString("url");
									handler.post(new Runnable()
									{
										@Override
										public void run()
										{
											logo = logoUrl;
										}
									});
								}
								else
								{
									// Any other code shows the server's error text.
									final String errorMsg = jsonObject.getString("error");
									handler.post(new Runnable()
									{
										
										@Override
										public void run()
										{
											errorDialog.setErrorMsg(errorMsg);
											errorDialog.show();
										}
									});
								}
							}

							@Override
							public void onUploadError(final int httpcode)
							{
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										errorDialog.setErrorMsg("Connection Error " + httpcode);
										errorDialog.show();
										mLoadView.dismiss();
									}
								});
							}
						});
					}catch (IOException e)
					{
						e.printStackTrace();
						handler.post(new Runnable() {

							@Override
							public void run() {
								errorDialog.setErrorMsg("Connection Error");
								errorDialog.show();
								mLoadView.dismiss();
							}
						});
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						handler.post(new Runnable() {

							@Override
							public void run() {
								errorDialog.setErrorMsg("网络异常，请稍后重试");
								errorDialog.show();
								mLoadView.dismiss();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Request 10000 stores the location and city and fills the address fields. For the ticket
	 * request, a missing TicketData extra clears the tickets and sets payment to 0.
	 */
	public void onActivityResult(int requestCode, Intent data)
	{
		if (requestCode == 10000)
		{
			if (data != null)
			{
				location = (LocateMapData) data.getSerializableExtra("location");
				chooseCity = data.getStringExtra("choose_city_id");
				mView.setLocal(location.briefAddressName, location.fullAddress());
			}
		}
		else if (requestCode == SendCampaignActivity.SETTING_TICKET)
		{
			if (data.getSerializableExtra("TicketData") == null)
			{
				datas = null;
				isTicketSetting = 0;
				mView.setSettingText(mActivity.getResources().getString(R.string.campaign_ticket_setting_value));
			}
			else
			{
				isTicketSetting = 1;
				datas = (ArrayList<TicketData>) data.getSerializableExtra("TicketData");
				mView.setSettingText(mActivity.getResources().getString(R.string.campaign_ticket_setting_already_value));

				// If the last entry's type_id is not 2, all tickets count as free and refund
				// fields keep their old values; postData then sends 1 and an empty notice.
				if (datas.get(datas.size() - 1).type_id != 2)
				{
					isAllFree = true;
				}
				else
				{
					isAllFree = false;
					is_refundable = datas.get(datas.size() - 1).refuseType;
					refund_notice = datas.get(datas.size() - 1).refuseReason;
				}
			}
		}
	}

	/**
	 * Sends the current list so the ticket screen can prefill; it may be null when no tickets were
	 * set. The result returns through onActivityResult.
	 */
	public void gotoTicketSetting()
	{
		Intent intent = new Intent(mActivity,CampaignTicketActivity.class);
		intent.putExtra("tickets",datas);
		mActivity.startActivityForResult(intent, SendCampaignActivity.SETTING_TICKET);
	}

	/**
	 * Builds a JSON array string from every entry except type_id 2, which only carries refund
	 * settings. postData calls this only when isTicketSetting is 1, after onActivityResult has set
	 * datas.
	 */
	public String getTicketInfo()
	{
		JSONArray array=new JSONArray();
		try
		{
			for (int i=0;i<datas.size();i++)
			{
				if (datas.get(i).type_id!=2)
				{
					JSONObject object=new JSONObject();
					object.put("ticket_name",datas.get(i).ticketName);
					object.put("ticket_desc",datas.get(i).ticketDescript);
					if (datas.get(i).type_id==0)
					{
						object.put("price",0+"");
					}
					else
					{
						// The price is converted to hundredths and rounded: "12.5" gives 1250,
						// sent as "1250.0" because of the double cast.
						object.put("price",(double) Math.round(Double.parseDouble(datas.get(i).ticketValue)*100)+"");
					}
					array.put(object);
				}
			}
		}
		catch (JSONException e)
		{
			// On a JSON error the array built so far is still returned.
			e.printStackTrace();
		}
		return array.toString();
	}
}
