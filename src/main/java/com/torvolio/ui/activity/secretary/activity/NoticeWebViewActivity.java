/*
 * Opens a notice's page in a WebView with JavaScript enabled. The url comes from the intent extra
 * named by NoticeStringConstant.url, the title is fixed, and back finishes.
 */
package com.torvolio.ui.activity.secretary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.secretary.data.NoticeStringConstant;

/**
 * Shows the page of a notice (its url extra).
 */
public class NoticeWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_activity_web_view);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.notice_webview_title);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes link navigation load inside this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(new NoticeStringConstant().url));
	}
}
