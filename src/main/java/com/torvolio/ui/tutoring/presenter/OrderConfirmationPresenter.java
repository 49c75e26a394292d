/*
 * Places a tutoring order for one tutor and then takes payment for it. postData posts the tutor id
 * and the note from the view to the order endpoint, and shows its own loading view while the
 * request runs. On success it stores the server's bill number and opens a payment dialog priced
 * from the tutor. Picking a method in the dialog builds the bill data and starts a BeeCloud
 * payment, and a successful payment opens the order success screen and finishes the current
 * activity. onResume separately reloads the user's profile into the view.
 */
package com.torvolio.ui.tutoring.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.beecloud.entity.BCPayResult;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.campaign.autoview.SwitchPaymentDialog;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.ui.tutoring.activity.PlaceOrderSuccessActivity;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.ui.tutoring.bean.TutoringOrderData;
import com.torvolio.ui.tutoring.views.IOrderConfirmationView;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;
import com.melnofen.beecloud.PipaBeeCloudCallback;
import com.melnofen.beecloud.bean.BeeCloudData;
import com.melnofen.beecloud.manager.BeeCloudClient;
import com.melnofen.beecloud.manager.BeeCloudManager;

public class OrderConfirmationPresenter
{
	
	private static final String TAG = OrderConfirmationPresenter.class.getSimpleName();
	public static final String ORDER_CONFIRMATION_REMARK = "remark";

	private Context mContext;
	private IOrderConfirmationView mView;
	private Tutor mTutor;
	private ZeusLoadView appLoadView;
	private ProfileBean profileBean;
	private SwitchPaymentDialog dialog;
	/**
	 * Written only by postData's success callback and read later by the payment listener, so a
	 * payment can only start after the server has created the order.
	 */
	private String bill_no;// 订单号
	
	Handler handler = new Handler();
	
	public OrderConfirmationPresenter(Context context, 
			IOrderConfirmationView view, Tutor tutor)
	{
		mContext = context;
		mView = view;
		mTutor = tutor;
		appLoadView = new ZeusLoadView(context);
	}
	
	public void postData()
	{
		final String url = Constant.URL.BaseUrl + "posttutororder";

		final HttpParams requestData = new HttpParams();
	    	requestData.put("tutor_id", mTutor.id);
		// A null or empty note is sent as an empty string, so the request always carries the
		// remark key.
		String remark = mView.getNoteDescription();
		if(EmptyUtils.isEmpty(remark))
		{
			requestData.put("remark", "");
		}
		else	
		{
			requestData.put("remark", remark);
		}
		
		XLog.d(TAG, "requestData");
		XLog.d(TAG, requestData.toString());
		XLog.d(TAG, remark);
		XLog.d(TAG, url);
		PipaApp.getHttpClient().post(url, requestData, new TorvolioHttpCallBack<TutoringOrderData>(mContext, TutoringOrderData.class)
		{
			{
				// The callback's own loading view is switched off because this presenter shows
				// appLoadView in onPreStart and dismisses it in the success, server-error and
				// failure callbacks.
				isNeedLoadView = false;
			}
			@Override
			public void onPreStart()
			{
				super.onPreStart();
				appLoadView.loadingText("").setLoading();
			}
			
			@Override
			public void onSuccess(TutoringOrderData tutoringOrderData)
			{
				super.onSuccess(tutoringOrderData);
				XLog.d(TAG, "doNet onSuccess");
				appLoadView.dismiss();
				// The bill number from the response ties the later payment to this order.
				bill_no = tutoringOrderData.content.order_detail.bill_no;
				
				// The dialog text is built from the tutor's price, formatted by Common.getPrice.
				dialog = new SwitchPaymentDialog(mContext, mContext.getString(R.string.training_order_confirmation_payments, Common.getPrice(mTutor.price)));
				// Hides the Alipay option in the dialog.
				dialog.setAliPayNotVisibility();
        		BeeCloudManager.addWeChatPay(mContext);
    		   	
                dialog.setListener(new SwitchPaymentDialog.ISwitchListener() 
				{	
    				@Override
    				public void payment(int type)
    				{
    					BeeCloudData data = new BeeCloudData();
    					String billTitle = "走进职场职场辅导-"+mTutor.name;
    					// 标题过长时截断
    					if(billTitle.length()>16){
    		        		billTitle = billTitle.substring(0, 13)+"..";
    		        	}
    		        	data.billTitle = billTitle;
    					// mTutor.price must be a plain integer string, or parseInt throws
    					// NumberFormatException before any payment starts.
    					int price = Integer.parseInt(mTutor.price);
    					data.billTotalFee = price;
    					data.billNum = bill_no;
    					XLog.d(TAG, "doNet onSuccess1");
    					// WECHATPAYMENT selects the WeChat client; any other type falls through to
    					// the AlIPAYMENT client.
    					if(type == SwitchPaymentDialog.WECHATPAYMENT){
    						
    						new BeeCloudClient(BeeCloudClient.PayType.WECHAT,mContext).toPay(data, new PipaBeeCloudCallback(mContext)
    				    		{
   				    			 @Override
   				    			public void onsuccess(BCPayResult bcResult,String message)
   				    			{
   				    			 	super.onsuccess(bcResult,message);
   				    				// Opens the success screen first, then finishes the activity
   				    				// behind it.
   				    				jumpToSuccessActivity();
   				    				((Activity)context).finish();
   				    			 }
    				    		});
    						// The dialog is closed as soon as the payment is started, without
    						// waiting for the payment result.
    						dialog.dismiss();
    					}
    					else{

    						new BeeCloudClient(BeeCloudClient.PayType.AlIPAYMENT,mContext).toPay(data, new PipaBeeCloudCallback(mContext)
    				    		{
   				    			 @Override
   				    			public void onsuccess(BCPayResult bcResult,String message)
   				    			{
   				    			 	super.onsuccess(bcResult,message);
   				    				jumpToSuccessActivity();
   				    				((Activity)context).finish();
   				    			 }
    				    		});
    						dialog.dismiss();
    					}
    					}
    				
    			});
                dialog.show();
			}
			
			@Override
			public void onServerError(String errorMsg, int errorCode)
			{
				super.onServerError(errorMsg, errorCode);
				XLog.d(TAG, "doNet onSuccess" + errorMsg + "+++++++++++++++++++++++" +errorCode);
				// Dismisses the loader on a server error, so it does not stay on screen.
				appLoadView.dismiss();
			}
			
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2)
			{
				super.onFailure(arg0, arg1, arg2);
				XLog.d(TAG, "doNet onSuccess" + arg0 + "---------" +arg1+"---------" +arg2);
				// Dismisses the loader on a network failure as well.
				appLoadView.dismiss();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
			}
		});
	}
	
	private void jumpToSuccessActivity()
	{
		Intent intent = new Intent(mContext, PlaceOrderSuccessActivity.class);
		mContext.startActivity(intent);
	}
	
	public void onResume()
	{
		// Runs on every resume, so profile changes made on other screens show up when the user
		// returns.
		profileBean = ProfileDataLogic.getProfile();
		mView.setCommonBasicInfo(profileBean);
	}
	
}
