package com.torvolio.ui.campaign.presenter;

import android.app.Activity;

import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.ui.campaign.iviews.IEnrollEditView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XToast;

/**
 * 提交活动报名：POST partysignup（party_id, name, phone, [ticket_id]），成功后以 RESULT_OK 关闭页面。
 */
public class EnrollEditPresenter {

	private Activity mActivity;
	private IEnrollEditView mView;

	public EnrollEditPresenter(Activity activity, IEnrollEditView view) {
		mActivity = activity;
		mView = view;
	}

	public void signUp(String partyId, TicketBean ticket) {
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
		if (ticket != null) {
			params.put("ticket_id", ticket.id);
		}
		PipaApp.getHttpClient().post(Constant.URL.BaseUrl + "partysignup", params,
				new TorvolioHttpCallBack<Object>(mActivity, Object.class) {
					{
						setIsNeedLoadView(true);
					}

					@Override
					public void onSuccess(Object data) {
						XToast.show("报名成功");
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					}
				});
	}
}
