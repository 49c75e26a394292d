/*
 * Loads the notices from getnoticelist once, in onCreate, and shows them in a list. The adapter
 * starts with null data and gets the reply's content.list on success. The empty label shows only
 * when the adapter then has no rows. A FOR_SYS_REFRESH message is posted through NotiCenter after
 * every successful load.
 */
package com.torvolio.ui.activity.secretary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.secretary.adapter.NoticeListViewAdapter;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanList;
import com.torvolio.ui.activity.secretary.data.NoticeStringConstant;
import com.torvolio.ui.presenter.noticenter.NotiCenter;

/**
 * 小秘书: the signed-in user's notices.
 */
public class NoticeSecretaryActivity extends Activity {

	private NoticeListViewAdapter adapter;
	private View tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_secretary);
		PipaApp.registerActivity(this);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_empty = findViewById(R.id.tv_empty);
		// Created with null notices; setNoticeEntities supplies them after the request succeeds.
		adapter = new NoticeListViewAdapter(this, null, new NoticeStringConstant());
		((ListView) findViewById(R.id.lv_notices)).setAdapter(adapter);
		loadNotices();
	}

	private void loadNotices() {
		PipaApp.getHttpClient().get(Constant.URL.BaseUrl + "getnoticelist", new HttpParams(),
				new TorvolioHttpCallBack<NoticeContentBeanList>(this, NoticeContentBeanList.class) {
					@Override
					public void onSuccess(NoticeContentBeanList data) {
						// The superclass's onSuccess runs first. The rows are then replaced, and
						// the empty state is decided from the adapter's count after that
						// replacement.
						super.onSuccess(data);
						adapter.setNoticeEntities(data.content.list);
						tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						// listed notices count as read: the main screen reloads its counts
						NotiCenter.NotiMsg msg = NotiCenter.obtain();
						msg.type = NotiCenter.MsgType.FOR_SYS_REFRESH;
						msg.post(null);
					}
				});
	}
}
