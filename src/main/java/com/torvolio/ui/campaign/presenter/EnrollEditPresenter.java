/*
 * Checks the name and phone from the view, posts the sign-up, and picks the ending from the reply:
 * no content means the sign-up is done, while content carries an order to be paid first. Payment
 * goes through a dialog limited to WeChat and the BeeCloud client, and only its success callback
 * reaches signedUp, so a cancelled or failed payment leaves the form open.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;

import cn.beecloud.entity.BCPayResult;

import com.hs.hshttplib.HttpParams;
import com.melnofen.beecloud.PipaBeeCloudCallback;
import com.melnofen.beecloud.bean.BeeCloudData;
import com.melnofen.beecloud.manager.BeeCloudClient;
import com.melnofen.beecloud.manager.BeeCloudManager;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.campaign.autoview.SwitchPaymentDialog;
import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.ui.campaign.iviews.IEnrollEditView;
import com.torvolio.ui.tutoring.bean.TutoringOrderData;
import com.torvolio.ui.tutoring.bean.TutoringOrderDetail;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XToast;

/**
 * 提交活动报名：POST partysignup（party_id, name, phone, [ticket_id]），成功后以 RESULT_OK 关闭页面。
 * 收费门票的报名返回订单（content.order_detail：bill_no、confirmed_fee），与辅导订单一样经 BeeCloud 支付，支付成功后才关闭。
 */
public class EnrollEditPresenter {

	private Activity mActivity;
	private IEnrollEditView mView;

	public EnrollEditPresenter(Activity activity, IEnrollEditView view) {
		mActivity = activity;
		mView = view;
	}

	public void signUp(String partyId, final TicketBean ticket) {
		if (EmptyUtils.isEmpty(mView.getName())) {
			XToast.show("请填写姓名");
			return;
		}
		if (EmptyUtils.isEmpty(mView.getPhone())) {
			XToast.show("请填写联系电话");
			return;
		}
		HttpParams params = new HttpParams();
		params.put("party_id", partyId);
		params.put("name", mView.getName());
		params.put("phone", mView.getPhone());
		// A sign-up may carry no ticket, and then ticket_id is left out.
		if (ticket != null) {
			params.put("ticket_id", ticket.id);
		}
		PipaApp.getHttpClient().post(Constant.URL.BaseUrl + "partysignup", params,
				new TorvolioHttpCallBack<TutoringOrderData>(mActivity, TutoringOrderData.class) {
					{
						// Runs in the anonymous class's instance initializer, so the loading view
						// is enabled before the callback is passed to post.
						setIsNeedLoadView(true);
					}

					@Override
					public void onSuccess(TutoringOrderData data) {
						if (data.content == null) {
							signedUp("报名成功");
						} else {
							pay(data.content.order_detail, ticket);
						}
					}
				});
	}

	private void pay(final TutoringOrderDetail order, final TicketBean ticket) {
		final SwitchPaymentDialog dialog = new SwitchPaymentDialog(mActivity,
				mActivity.getString(R.string.training_order_confirmation_payments, Common.getPrice(order.confirmed_fee)));
		dialog.setAliPayNotVisibility();
		BeeCloudManager.addWeChatPay(mActivity);
		dialog.setListener(new SwitchPaymentDialog.ISwitchListener() {
			@Override
			public void payment(int type) {
				BeeCloudData data = new BeeCloudData();
				data.billTitle = ticket.ticket_name;
				// parseInt throws NumberFormatException on a fee that is not a whole number.
				data.billTotalFee = Integer.parseInt(order.confirmed_fee);
				data.billNum = order.bill_no;
				// The client is built for WeChat whatever type is passed, in line with
				// addWeChatPay and the hidden Alipay option.
				new BeeCloudClient(BeeCloudClient.PayType.WECHAT, mActivity).toPay(data, new PipaBeeCloudCallback(mActivity) {
					@Override
					public void onsuccess(BCPayResult bcResult, String message) {
						signedUp(message);
					}
				});
				// The dialog closes as soon as payment starts; the result arrives later through
				// the callback.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void signedUp(String message) {
		XToast.show(message);
		// RESULT_OK tells the opening screen that the sign-up went through.
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
}
