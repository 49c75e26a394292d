/*
 * Reads the job, the title and a type label from the launching intent, then waits for a tap. QQ,
 * WeChat and Moments share directly through ShareSDK with params built from the job, while Weibo
 * and LinkedIn open a OnekeyShare view. Both paths report back to this activity as its
 * PlatformActionListener. A completed share toasts, notifies the static shareCallback if one is
 * set, and finishes. An error only toasts and leaves the screen open, and a cancel does nothing.
 */
package com.melnofen.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melnofen.share.item.LinkedInSp;
import com.melnofen.share.item.QQSp;
import com.melnofen.share.item.SinaSp;
import com.melnofen.share.item.WeiXinSp;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.activity.integration.logic.ShareCallback;

/**
 * Shares the job in the extra "shareJob" under the title "sharetitle" to the platform the user
 * picks; a finished share is reported to shareCallback.
 */
public class ShareActivity extends Activity implements View.OnClickListener, PlatformActionListener {

	/**
	 * Static, so a caller sets it before starting this activity; it is read only on completion and
	 * is never cleared here.
	 */
	public static ShareCallback shareCallback;

	private JobIntro job;
	private String sharetitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Runs before any tap can reach share, which fetches platforms from ShareSDK.
		ShareSDK.initSDK(this);
		job = (JobIntro) getIntent().getSerializableExtra("shareJob");
		sharetitle = getIntent().getStringExtra("sharetitle");
		((TextView) findViewById(R.id.tv_share_type)).setText(getIntent().getStringExtra("sharetype"));
		for (int id : new int[]{R.id.share_qq, R.id.share_wechat, R.id.share_moments, R.id.share_weibo,
				R.id.share_linkedin, R.id.tv_cancel}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_qq:
				// WeChat and Moments share one param builder and differ only in the platform name
				// passed to it.
				share(QQ.NAME, new QQSp(job, sharetitle).getPlatSp());
				break;
			case R.id.share_wechat:
				share(Wechat.NAME, new WeiXinSp(job, sharetitle, Wechat.NAME).getPlatSp());
				break;
			case R.id.share_moments:
				share(WechatMoments.NAME, new WeiXinSp(job, sharetitle, WechatMoments.NAME).getPlatSp());
				break;
			case R.id.share_weibo:
				show(new SinaSp(job, sharetitle).getShareView());
				break;
			case R.id.share_linkedin:
				show(new LinkedInSp(job, sharetitle).getShareView());
				break;
			// Reached by tv_cancel, the only other id given this listener in onCreate.
			default:
				finish();
				break;
		}
	}

	private void share(String platformName, Platform.ShareParams params) {
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	private void show(OnekeyShare oks) {
		oks.setCallback(this);
		oks.show(this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Listener calls are moved to the UI thread, where the toast and finish must run.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ShareActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
				if (shareCallback != null) {
					shareCallback.onShareSuccess();
				}
				finish();
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ShareActivity.this, R.string.share_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
