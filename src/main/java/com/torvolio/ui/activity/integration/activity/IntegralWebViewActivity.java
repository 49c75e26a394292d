/*
 * Shows the points web page in a WebView and links it to native screens. onCreate builds the
 * default page address, reads the navigation, title, tutor and url extras, copies the session
 * cookie into the WebView cookie store and exposes MyJavaScriptInterface to page scripts. The page
 * calls back through the JumpActivity methods, which start native screens with request codes 1001
 * to 1008. onActivityResult reloads the page and, for some codes, shows a completion dialog.
 * MyWebViewClient handles every link itself: the app scheme, the login path, the update package,
 * other hosts opened outside, and same-host pages loaded in place.
 */
package com.torvolio.ui.activity.integration.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.util.EmptyUtils;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.updatebean.UpdateTip;
import com.torvolio.dao.sp.SP;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.AddMansActivity;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.hr.HRVerifyActivity;
import com.torvolio.ui.activity.hr.HrProfileEditActivity;
import com.torvolio.ui.activity.integration.data.RecordData;
import com.torvolio.ui.activity.integration.logic.JumpActivity;
import com.torvolio.ui.activity.integration.logic.MyJavaScriptInterface;
import com.torvolio.ui.activity.jobseeker.JsExpectioneditEditActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.ui.profilecenter.common.ui.JsProfileActivity_Version160;
import com.torvolio.ui.tutoring.activity.OrderConfirmationActivity;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.ui.update.UpdateManager;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.logicenter.UserCenter;

@SuppressLint({"SetJavaScriptEnabled"})
public class IntegralWebViewActivity extends Activity implements JumpActivity{
	
	// Static, so a value set by one instance is seen by every instance; mGoBack is read from this
	// extra in onCreate.
	public static String BACK = "back";	//返回时如果带着的东西
	public static boolean mGoBack =false;	//判断是否能够返回
	private MyJavaScriptInterface myJavaScriptInterface;
	
	private WebView myWebView;
	private String url;
	private SP sp = SP.create();
	
	// Static flags and title from the latest onCreate; the title bar is shown only when the extra
	// is true.
	public static boolean mIsShowNavigation = false;
	public static String ISSHOWNAVIGATION = "isShowNavigation";
	public static String TITLE = "title";
	public static String mTitle = "";
	public static String URL = "url";
	public static String TUTOR = "tutor";
	
	private View rl_title; //显示导航条
	private View tv_back;  //返回按钮
	private Context myContext;
	
	private Tutor mTutor;
	
	// Last same-host address loaded in place; it is also handed to the bridge.
	private String tempUrl;

	private TextView tv_title;
	
	// Task counters as strings, passed in by the page before the add-contacts and share screens
	// start; onActivityResult compares them.
	String addMansFinishNum = "";
	String addMansTotalNum = "";
	
	String shareTotalNum = "";
	String shareFinishNum = "";
	
	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myContext = IntegralWebViewActivity.this;
		// Fills url with the default points page; the URL extra replaces it later only when
		// present.
		setUrl(); //设置网址
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS); //设置progressBar
		setContentView(R.layout.integral_activity_web_view);
		
		//控件
		myWebView = (WebView) findViewById(R.id.web_view);
		rl_title = findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mIsShowNavigation = getIntent().getBooleanExtra(ISSHOWNAVIGATION, false);
		mTitle = getIntent().getStringExtra(TITLE);
		if(mIsShowNavigation){ //显示导航条
			rl_title.setVisibility(View.VISIBLE);
			tv_title.setText(mTitle);
		}else {//不显示导航条
			rl_title.setVisibility(View.GONE);
		}
		mTutor = (Tutor) getIntent().getSerializableExtra(TUTOR);
		
		//返回按钮点击事件
		tv_back = findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {	//点击返回按钮后销毁该页面
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		final WebSettings settings = myWebView.getSettings();
		settings.setSupportZoom(true); 				// 支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);		// 支持localStorage
		settings.setJavaScriptEnabled(true); 
		
		// Appends app details to the WebView user agent so the page can tell it runs inside the
		// app.
		settings.setUserAgentString(settings.getUserAgentString()+AppInfoUtil.getUA());
		
		myJavaScriptInterface = new MyJavaScriptInterface(myContext, myWebView);
		// Page scripts reach the bridge under the name PPP_WEB_BRIDGE; the bridge calls back into
		// this activity through setJumpActivity.
		myWebView.addJavascriptInterface(myJavaScriptInterface, "PPP_WEB_BRIDGE");
		myJavaScriptInterface.setJumpActivity(this);
		
		
		//url的获取
		String ta_url = getIntent().getStringExtra(URL);
		mGoBack = getIntent().getBooleanExtra(BACK, false);
		if (ta_url != null) {
			url = ta_url;
		} 
		// Cookies are set for url before loadUrl so the first request already carries the session.
		synCookies(IntegralWebViewActivity.this, url);
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl(url);
		PipaApp.registerActivity(this);
	}
	
	private class MyWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("Magic", "shouldOverrideUrlLoading");
			// Exact match only; when no installed app handles the scheme, the exception is caught
			// and a toast is shown.
			if ("weixin://".equals(url)) {
				try{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					IntegralWebViewActivity.this.startActivity(intent);	
				}catch(Exception e) {
					Toast.makeText(myContext, myContext.getResources().getString(R.string.weixin_not_installed), Toast.LENGTH_LONG).show();
				}
			} else if (url.contains("/apps/jobseeker/login")) {
				goToLogin();
			}else if("http://www.jobapp.example/mobile/android/jobapp.apk".equals(url)) {
				UpdateManager.checkServerUpdateInfo(IntegralWebViewActivity.this, false, new UpdateManager.Callback() {
					@Override
					public void onUpdateCheckCallback(UpdateTip data) {
						boolean isUpdate =false;
						isUpdate = UpdateManager.isNeedUpdate(data);
						if(!isUpdate){
							Toast.makeText(myContext, "当前已是最新版本", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else if(!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(IntegralWebViewActivity.this.url).getHost())){
				try{
					IntegralWebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}catch(Exception e) {
					Log.d("Magic", "no activity for url");
				}
			}else{
				view.loadUrl(url);
				tempUrl = url;
				myJavaScriptInterface.setUrl(tempUrl);
			}
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d("Magic", "onPageStarted");
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d("Magic", "onPageFinished");
			// When the bridge has set isBack, the finished page reloads once and the flag is
			// cleared so it does not loop.
			if(myJavaScriptInterface.isBack){
				view.reload();
				myJavaScriptInterface.isBack = false;
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes the WebView stop any load that has a certificate error.
			handler.cancel();
			Log.d("Magic", "onReceivedSslError");
		}
	}
	
	// Logs out, finishes this screen and calls exit(true) before starting login, which is told to
	// go on to the main screen afterwards.
	private void goToLogin(){
		UserCenter.logout();
		finish();
		((PipaApp) PipaApp.getInstance()).exit(true);
		Intent intent = new Intent(IntegralWebViewActivity.this, LoginActivity.class);
		intent.putExtra(LoginActivity.ARR_DST, MainOptimActivity.class.getCanonicalName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	
	
	// Clears every WebView cookie, then sets a single cookie string for url, from the HTTP client
	// or, when that is empty, from the "cookie" value in SP.
	public void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();

		String cookieValue = PipaApp.getHttpClient().getHttpConfig().getCookieString();

		if (EmptyUtils.isEmpty(cookieValue)) {
			cookieValue = sp.get(String.class, "cookie");
		}
		Log.d("Magic", "cookie set");
		cookieManager.setCookie(url, cookieValue);
		CookieSyncManager.getInstance().sync();
	}
	/**
	 * 设置积分页面网址
	 */
	public void setUrl(){
		// Also overwrites the shared RecordData field with the base address.
		RecordData.INTEGRAL_WEB_VIEW = "https://www.jobapp.example";
		url = 	RecordData.INTEGRAL_WEB_VIEW+"/index.php/apps/bonus/home?fromtype=app";
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Magic", "requestCode = "+requestCode+" resultCode = "+resultCode);
		// Reloads for every result, including a cancelled one, so the page shows the current task
		// state.
		myWebView.reload();
        if(resultCode == RESULT_OK){
            switch (requestCode){
            	// The total drops by one per OK result, and the dialog shows when it reaches the
            	// finish count, e.g. finish "2" and total "3" gives total "2", so tips show. A
            	// total that is not a number throws NumberFormatException.
            	case 1001:
            		if(!TextUtils.isEmpty(addMansFinishNum)&&!TextUtils.isEmpty(addMansTotalNum)){
            			int addMansTempNum= (Integer.parseInt(addMansTotalNum) - 1);
            			addMansTotalNum = String.valueOf(addMansTempNum);
            			if(addMansFinishNum.equals(addMansTotalNum)){
            				showTips();
            			}
            		}
            		break;
            	case 1002:
            		// 完善公司信息
            		showTips();
            		break;
            	case 1003:
            		// 完善基本信息
            		showTips();
            		break;
            	case 1004:
            		Log.d("Magic", "填写求职意向");
            		showTips();
            		break;
            	// Verification only logs and shows no dialog.
            	case 1005:
            		Log.d("Magic", "JS_HRVERIFY_ACTIVITY");
            		break;
            	case 1006:
            		Log.d("Magic", "填写一条教育经历或工作经历");
            		showTips();
            		break;
            	case 1007:
            		if(!TextUtils.isEmpty(shareFinishNum)&&!TextUtils.isEmpty(shareTotalNum)){
            			int shareTempNum= (Integer.parseInt(shareTotalNum) - 1);
            			shareTotalNum = String.valueOf(shareTempNum);
            			if(shareFinishNum.equals(shareTotalNum)){
            				showTips();
            			}
            		}
            		break;
            	default:
            		break;
            }
        }
    }
	
	// Dialog width is 61.8% of the screen width, e.g. 1080 px gives 667 px; it shows success and
	// dismisses itself after 1500 ms.
	public void showTips() {
		ZeusLoadView mLoadView = new ZeusLoadView(this);
		WindowManager.LayoutParams params = mLoadView.getWindow().getAttributes();

		params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.618f);
		mLoadView.getWindow().setAttributes(params);

		mLoadView.show();
		mLoadView.successDismissDelay(1500).successImageResource(R.drawable.icon_success_finish).successText("任务已完成，奖励已发放").setSuccessful();
	}
	
	@Override
	public void setJumpAddMansActivity(String finishNum,String totalNum) {
		Log.d("Magic","调用到了");
		addMansTotalNum = totalNum;
		addMansFinishNum = finishNum;
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, AddMansActivity.class);
        intent.putExtra("ADD_MANS_ACTIVITY", 1001);
        Log.d("Magic", "Interface  finishNum="+finishNum+"   total_num="+totalNum);
        startActivityForResult(intent, 1001);
	}
	
	@Override
	public void setJumpShareAppActivity(String finishNum,String totalNum) {
		shareTotalNum = totalNum;
		shareFinishNum = finishNum;
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, ShareAppActivity.class);
        intent.putExtra("SHARE_APP_ACTIVITY", 1007);
        startActivityForResult(intent, 1007);
	}
	
	
	@Override
	public void setJumpHrProfileEditActivity() {
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, HrProfileEditActivity.class);
        intent.putExtra("HR_PROFILE_EDIT_ACTIVITY", 1002);
        startActivityForResult(intent, 1002);
	}

	@Override
	public void setJumpJsBasiceditEditActivity() {
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, BaseInfoEditActivity.class);
        intent.putExtra("JS_EXPECTION_EDIT_EDIT_ACTIVITY", 1004);
        startActivityForResult(intent, 1003);
	}

	@Override
	public void setJumpJsExpectionEditActivity() {
		Log.d("Magic", "setJumpJsExpectionEditActivity");
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, JsExpectioneditEditActivity.class);
        intent.putExtra("JS_EXPECTION_EDIT_EDIT_ACTIVITY", 1004);
        startActivityForResult(intent, 1004);
	}

	@Override
	public void setJumpHRVerifyActivity() {
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, HRVerifyActivity.class);
        intent.putExtra("JS_EXPECTION_EDIT_EDIT_ACTIVITY", 1004);
        startActivityForResult(intent, 1005);
	}

	@Override
	public void setJsProfileActivity_Version160() {
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, JsProfileActivity_Version160.class);
        intent.putExtra("JS_PROFILE_ACTIVITY_VERSION160", 1006);
        startActivityForResult(intent, 1006);
	}

	// Request 1008 has no case in onActivityResult, so its result only reloads the page.
	@Override
	public void buyCourseImmediately() {
		Intent intent = new Intent();
        intent.setClass(IntegralWebViewActivity.this, OrderConfirmationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TUTOR, mTutor);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1008);
	}
	
	@Override
	public void onBackPressed() {
		myJavaScriptInterface.back();
	}
}
