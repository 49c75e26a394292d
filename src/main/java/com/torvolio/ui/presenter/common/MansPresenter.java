/*
 * The constructor registers this presenter as a NotiCenter reader and binds the adapter to its own
 * list, which showMans refills from either the cached contacts or a server response.
 * setPresentview must be called before didFinishLoading or requestFromTop, since every path ends
 * in view calls. When no cache is usable, didFinishLoading only asks the view to start refreshing;
 * the actual fetch is requestFromTop.
 */
package com.torvolio.ui.presenter.common;

import android.content.Context;
import android.content.Intent;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.bean.connbean.MansContentBean;
import com.torvolio.bean.localmodel.LocalSortedMans;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.MansCacheUtils;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.AddMansActivity;
import com.torvolio.ui.adapter.AdapterMansoptim;
import com.torvolio.ui.label.uis.LabelSetActivity;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.presenter.presview.IMansPresentView;

import java.util.ArrayList;

/**
 * 人脉页：通讯录先取本地缓存（5 分钟内有效），否则从服务器取 getconnectionlist，
 * 按拼音排序后缓存；新人脉数来自 NotiCenter 的 FOR_MANSNUM。
 */
public class MansPresenter implements NotiCenter.MsgReader {
	private Context context;
	private IMansPresentView view;
	private ArrayList<HumanResponceIntro> mans = new ArrayList<HumanResponceIntro>();
	private AdapterMansoptim adapter;

	public MansPresenter(Context context) {
		this.context = context;
		adapter = new AdapterMansoptim(context);
		adapter.setData(mans);
		NotiCenter.register(this);
	}

	public void setPresentview(IMansPresentView view) {
		this.view = view;
	}

	public void didFinishLoading() {
		// 向主页面询问当前的新人脉数
		NotiCenter.NotiMsg msg = NotiCenter.obtain();
		msg.type = NotiCenter.MsgType.FOR_MANSNUM;
		// Posted with this as the sender, the question reaches every other reader but not this
		// presenter's own noNewMsg. Because post is synchronous, a reply posted from inside a
		// reader's noNewMsg arrives before the cache is read.
		msg.post(this);
		LocalSortedMans local = MansCacheUtils.getLocalMans();
		// The cache is used only when both the cache object and its list exist; otherwise the view
		// is asked to refresh.
		if (local != null && local.mans != null) {
			showMans(local.mans);
		} else {
			view.startRefresh();
		}
	}

	public void requestFromTop() {
		String url = Constant.URL.BaseUrl + "getconnectionlist";
		PipaApp.getHttpClient().get(url, null,
				new TorvolioHttpCallBack<MansContentBean>(context, MansContentBean.class) {
					{
						setIsNeedLoadView(false);
					}

					@Override
					public void onSuccess(MansContentBean t) {
						LocalSortedMans local = MansCacheUtils.getLocalMans();
						// With no cache yet, a new container is given the stored user id and then
						// passed with the response to handleMansNew; the result is read back from
						// local.mans.
						if (local == null) {
							local = new LocalSortedMans();
							local.userId = SP.create().get("user_id");
						}
						MansCacheUtils.handleMansNew(t.content, local);
						showMans(local.mans);
						view.refreshCompete();
					}

					// refreshCompete is called on success, server error and failure alike, so the
					// refresh indicator stops in every outcome.
					@Override
					public void onServerError(String errorMsg, int errorCode) {
						super.onServerError(errorMsg, errorCode);
						view.refreshCompete();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						view.refreshCompete();
					}
				});
	}

	private void showMans(ArrayList<HumanResponceIntro> list) {
		mans.clear();
		mans.addAll(list);
		adapter.notifyDataSetChanged();
		// The same adapter is handed to the view again on every show, along with the new total.
		view.setMansAdapter(adapter);
		view.setTotal(mans.size());
	}

	/**
	 * 字母索引：跳到该字母的第一个联系人（列表前有刷新头和新人脉头两行）
	 */
	public void onTouch(String s) {
		for (int i = 0; i < mans.size(); i++) {
			if (AdapterMansoptim.letter(mans.get(i)).equals(s)) {
				// The first contact whose letter matches is selected one position further on, so
				// index 3 selects position 4; if no letter matches, nothing changes.
				view.setSelection(i + 1);
				return;
			}
		}
	}

	public void onItemclick(int position) {
		// 列表尾部的联系人数目行不是联系人
		if (position < mans.size()) {
			view.checkPersonInfo(mans.get(position));
		}
	}

	/** 新的人脉 */
	public void onLvHeaderClick() {
		view.setNewNums(0);
		context.startActivity(new Intent(context, AddMansActivity.class));
	}

	/** 标签 */
	public void onSecondHeaderClick() {
		context.startActivity(new Intent(context, LabelSetActivity.class));
	}

	@Override
	public void noNewMsg(NotiCenter.NotiMsg msg) {
		if (msg.type == NotiCenter.MsgType.FOR_MANSNUM) {
			// Only FOR_MANSNUM messages are used; their intValue becomes the new-contacts count.
			view.setNewNums(msg.intValue);
		}
	}
}
