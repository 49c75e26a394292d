/*
 * Shows the app's download page in a WebView, lets the user share the app through ShareActivity,
 * and reports a successful share to the server. onCreate reads the launch flag, registers the
 * activity with PipaApp, sets up and loads the WebView, and wires the back and share buttons.
 * Pressing share stores this activity in ShareActivity's static shareCallback slot. It then starts
 * ShareActivity with a JobIntro whose image is the launcher icon, copied to the cache directory.
 * When ShareActivity calls onShareSuccess, the server is told; if the screen was launched with
 * flag 1007, it then returns RESULT_OK and closes.
 */
package com.torvolio.ui.activity.integration.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.updatebean.UpdateTip;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.integration.logic.ShareCallback;
import com.torvolio.ui.update.UpdateManager;
import com.torvolio.utils.AppInfoUtil;
import com.melnofen.share.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements ShareCallback so that ShareActivity can report a finished share back through its
 * static hook.
 */
public class ShareAppActivity extends Activity implements View.OnClickListener, ShareCallback {

	/**
	 * Loading dialog, sized in onCreate and dismissed when the share report fails.
	 */
	ZeusLoadView appLoadView;
	WebView webvie_content;
	View tv_back, tv_share;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareapp);

		context = this;
		initIntentData();
		PipaApp.registerActivity(this);
		initWidgets();
		addListeners();

		// init dialog
		appLoadView = new ZeusLoadView(this);
		// The dialog's width is set to 61.8% of the screen width, truncated to an int: a
		// 1080-pixel-wide screen gives 667 pixels.
		WindowManager.LayoutParams lp1 = appLoadView.getWindow().getAttributes();
		lp1.width = (int) ((this.getResources().getDisplayMetrics().widthPixels) * 0.618f);
		appLoadView.getWindow().setAttributes(lp1);
	}

	/**
	 * 获取从上一级传递过来的信息
	 */
	private void initIntentData() {
		// Defaults to 0 when the extra is absent; only the value 1007 changes behaviour, in
		// postShareSuccess.
		flag = getIntent().getIntExtra("SHARE_APP_ACTIVITY", 0);
	}

	void initWidgets() {

		webvie_content = (WebView) findViewById(R.id.webvie_content);

		// 对webview进行基本的设置
		WebSettings webSettings = webvie_content.getSettings();
		String ua = webSettings.getUserAgentString();
		// Appends AppInfoUtil's string to the stock user agent instead of replacing it, so the
		// browser's own identification is kept.
		webSettings.setUserAgentString(ua + AppInfoUtil.getUA());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		// Routes in-page navigation through MyWebViewClient, so links open in this WebView rather
		// than an external browser.
		webvie_content.setWebViewClient(new MyWebViewClient());

		tv_share = findViewById(R.id.tv_share);
		tv_back = findViewById(R.id.tv_back);
		// The page shown here carries fromtype=app, while the link shared in onSharePressed omits
		// that query.
		String url = Constant.URL.ImageBaseUrl+"/index.php/apps/jobseeker/appdownload?fromtype=app";
		webvie_content.loadUrl(url);
	}

	void addListeners() {
		tv_share.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}

	int flag = 0;

	/**
	 * Intercepts link clicks to catch the APK download link, and stops loading when an SSL error
	 * occurs.
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d("Magic", "share_app_url="+url);
			// The download link is not followed. The server is asked for update info instead, and
			// a toast appears only when no update is needed.
			if ("http://downloads.example/mobile/android/app.apk".equals(url)) {
				UpdateManager.checkServerUpdateInfo(ShareAppActivity.this, false, new UpdateManager.Callback() {
					@Override
					public void onUpdateCheckCallback(UpdateTip data) {
						if (!UpdateManager.isNeedUpdate(data)) {
							Toast.makeText(context,"当前已是最新版本", 500).show();
						}
					}
				});
			}else{
				// Any other link loads in this same WebView; returning true stops the WebView from
				// handling the click itself.
				view.loadUrl(url);
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Cancels the load on any SSL error, so a page with a certificate problem is not
			// shown.
			handler.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			Log.e("Tag", "back");
			onBackPressed();
			break;

		case R.id.tv_share:
			onSharePressed();
			break;
		default:
			break;
		}
	}

	void onSharePressed() {
		// This is a static hook for the share screen. It is cleared in onShareSuccess or when this
		// screen is destroyed.
		ShareActivity.shareCallback = this;

		// The share payload reuses JobIntro: content_url holds the link to share, content the body
		// text, and img_path the icon file.
		JobIntro job = new JobIntro();
		String url = Constant.URL.ImageBaseUrl + "/index.php/apps/jobseeker/appdownload";
		job.content_url = url;
		job.content = "不论你是求职者还是招聘方，只需一步，求职招聘从此轻松从容!";
		// img_path is null if copying the icon failed.
		job.img_path = copyLauncherLogo();

		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("sharetitle", "下载走进职场APP，招聘求职，一触即达！");
		intent.putExtra("sharetype", "分享APP到: ");
		intent.putExtra("shareJob", job);
		startActivity(intent);
	}

	/**
	 * Copies the launcher icon from assets into the cache directory as launcher.png, overwriting
	 * any earlier copy. Returns the file's absolute path, or null on any IOException.
	 */
	String copyLauncherLogo() {
		try {
			InputStream is = getAssets().open("ic_launcher.png");
			File file = new File(getCacheDir(), "launcher.png");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// Copies in 2048-byte chunks until read returns -1; the finally block closes both
				// streams even if a write fails.
				byte[] buffer = new byte[2048];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
			} finally {
				fos.close();
				is.close();
			}

			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onShareSuccess() {
		// Reports to the server first, then clears the static hook so ShareActivity no longer
		// refers to this activity.
		postShareSuccess();
		ShareActivity.shareCallback = null;
	}

	@Override
	protected void onDestroy() {
		// Clears the hook only if it still points here, so a callback set by another screen is
		// left in place.
		if (ShareActivity.shareCallback == this) {
			ShareActivity.shareCallback = null;
		}
		super.onDestroy();
	}

	/**
	 * 分享成功时通知服务器
	 */
	void postShareSuccess() {
		String url = Constant.URL.BaseUrl + "dotask";
		HttpParams params = new HttpParams();
		params.put("type", "up_share_melnofen");
		// The callback's own loading view is turned off for this request.
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(this, Object.class) {
			{
				setIsNeedLoadView(false);
			}

			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Result -1 equals Activity.RESULT_OK. With any other flag, the screen stays open
				// after a successful report.
				if (flag == 1007) {
					Intent tv_intent = new Intent();
					setResult(-1, tv_intent);
					finish();
				}
			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				appLoadView.dismiss();
			}

			@Override
			public void onFailure(Throwable error, int errorCode, String errorMsg) {
				super.onFailure(error, errorCode, errorMsg);
				appLoadView.dismiss();
			}
		});
	}

}
