/*
 * Drives the points web page reached from the discovery tab's tutor list. It calls the page's
 * JavaScript bridge the way a page would, then checks which screen each call starts, with which
 * request code, and which dialog shows once that screen hands back RESULT_OK. openTutorPage walks
 * from sign-in to the page. For each task call, opensAndReturns must run before dialogText,
 * because the dialog is expected only after the result is delivered. Each opensAndReturns takes
 * the next started-for-result intent off the page's shadow, so the checks must follow the order of
 * the bridge calls. The second test follows the share task until the share screen finishes with
 * RESULT_OK.
 */
package com.torvolio.ui.activity.integration.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.melnofen.share.ShareActivity;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.AddMansActivity;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.integration.logic.MyJavaScriptInterface;
import com.torvolio.ui.activity.jobseeker.JsExpectioneditEditActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;
import com.torvolio.ui.profilecenter.common.ui.JsMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.JsProfileActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.ui.tutoring.activity.OrderConfirmationActivity;
import com.torvolio.ui.tutoring.activity.TutorsListActivity;
import com.torvolio.ui.tutoring.bean.Tutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

public class PointsJobsTest extends AppTestBase {
	/**
	 * The message expected in the dialog after a task screen returns and the task counts as done.
	 */
	private static final String TIP = "任务已完成，奖励已发放";

	/** Signed in: discovery tab → career counselling → first tutor's page. */
	private IntegralWebViewActivity openTutorPage() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.rb_sec).performClick();
		idle(300);
		main.findViewById(R.id.discovery_career_counseling).performClick();
		TutorsListActivity list = next(main, TutorsListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.lv_tutoring_list);
		// Tutor rows arrive after the list screen starts, so the tap waits for an adapter with at
		// least one row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
			}
		});
		// Position 0 is the first tutor; no row view is passed, only the position and id.
		lv.performItemClick(null, 0, 0);
		return next(list, IntegralWebViewActivity.class);
	}

	/** The message of the dialog on screen (closed after reading), or null. */
	private static String dialogText() {
		// The latest dialog may be one an earlier call already dismissed, so isShowing tells a new
		// dialog from an old one, and the old one gives null.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
			return null;
		d.dismiss();
		return ((TextView) d.findViewById(R.id.dlg_msg)).getText().toString();
	}

	/** Checks that the page started the screen for the request code, then hands back OK. */
	private static void opensAndReturns(Activity page, Class<?> type, int request) {
		// Takes the next queued started-for-result intent, so consecutive calls check launches in
		// order. receiveResult replays the same intent with RESULT_OK and no data, as if that
		// screen had finished.
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void bridgeCallsOpenTheirScreensAndTasksShowTheirTip() throws Exception {
		IntegralWebViewActivity page = openTutorPage();
		String cookie = PipaApp.getHttpClient().getHttpConfig().getCookieString();
		assertFalse(cookie.isEmpty());
		// The HTTP client's cookie must also be in the WebView's CookieManager for the tutor URL,
		// so the page loads with the same session.
		assertEquals(cookie, CookieManager.getInstance().getCookie("http://tutor.example/41"));
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertEquals("http://tutor.example/41", shadowOf(web).getLastLoadedUrl());
		// The test calls the bridge object registered under this name directly instead of through
		// page script.
		MyJavaScriptInterface js = (MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("PPP_WEB_BRIDGE");

		// The tip is expected only when this completion brings finish_num plus one up to
		// total_num. So 1 + 1 = 2 of 3 shows no dialog, 1 + 1 = 2 of 2 shows TIP, and so does 0 +
		// 1 = 1 of 1 for sharing.
		js.addNewFriend("{\"finish_num\":\"1\",\"total_num\":\"3\"}");
		opensAndReturns(page, AddMansActivity.class, 1001);
		assertNull(dialogText());
		js.addNewFriend("{\"finish_num\":\"1\",\"total_num\":\"2\"}");
		opensAndReturns(page, AddMansActivity.class, 1001);
		assertEquals(TIP, dialogText());
		js.shareMelnofenApp("{\"finish_num\":\"0\",\"total_num\":\"1\"}");
		opensAndReturns(page, ShareAppActivity.class, 1007);
		assertEquals(TIP, dialogText());
		// The profile tasks take no arguments, and each is expected to show TIP after its screen
		// returns.
		js.editUserAvatar();
		opensAndReturns(page, BaseInfoEditActivity.class, 1003);
		assertEquals(TIP, dialogText());
		js.editJobIntention();
		opensAndReturns(page, JsExpectioneditEditActivity.class, 1004);
		assertEquals(TIP, dialogText());
		js.editJobOrEduExperience();
		opensAndReturns(page, JsProfileActivity_Version160.class, 1006);
		assertEquals(TIP, dialogText());
		Thread jsThread = new Thread(new Runnable() { // a page calls the bridge on the WebView's own thread
			public void run() {
				js.identityAuthentication();
			}
		});
		jsThread.start();
		jsThread.join();
		// The bridge call made on the other thread posts its work to the main looper; idling runs
		// that work so the dialog exists before it is read.
		idle(0);
		assertEquals("该任务不适用于当前身份", dialogText());
		js.placeTrainingOrder();
		// Placing an order starts OrderConfirmationActivity carrying the page's Tutor under TUTOR;
		// no result is handed back.
		ShadowActivity.IntentForResult order = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(OrderConfirmationActivity.class.getName(), order.intent.getComponent().getClassName());
		assertEquals("赵敏", ((Tutor) order.intent.getSerializableExtra(IntegralWebViewActivity.TUTOR)).name);

		// The id may arrive as a JSON number or a string. Id 1 is expected to be the signed-in
		// user and opens the own index page; another id opens the other-user page with userid and
		// hash extras.
		js.goNativeUserMainPage("{\"id\":1,\"hash\":\"h1\"}");
		assertEquals(JsMyIndexActivity_Version160.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		js.goNativeUserMainPage("{\"id\":\"2\",\"hash\":\"h2\"}");
		Intent other = shadowOf(page).getNextStartedActivity();
		assertEquals(OtherUserIndexActivity_Version160.class.getName(), other.getComponent().getClassName());
		assertEquals("2", other.getStringExtra("userid"));
		assertEquals("h2", other.getStringExtra("hash"));

		js.h5DidSignToday();
		// Going back after the daily sign-in finishes the page with RESULT_OK for its caller.
		js.nativeGoBack();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
	}

	@Test
	public void sharingTheAppRecordsTheTaskAndReturnsOk() throws Exception {
		IntegralWebViewActivity page = openTutorPage();
		MyJavaScriptInterface js = (MyJavaScriptInterface) shadowOf((WebView) page.findViewById(R.id.web_view))
				.getJavascriptInterface("PPP_WEB_BRIDGE");
		js.shareMelnofenApp("{\"finish_num\":\"0\",\"total_num\":\"1\"}");
		final ShareAppActivity shareApp = next(page, ShareAppActivity.class);
		shareApp.findViewById(R.id.tv_share).performClick();
		// Tapping share starts ShareActivity with a title and a JobIntro. Its content_url is the
		// download page under ImageBaseUrl, and its img_path must name a non-empty image file.
		Intent intent = started(shareApp, ShareActivity.class);
		assertEquals("下载走进职场APP，招聘求职，一触即达！", intent.getStringExtra("sharetitle"));
		JobIntro app = (JobIntro) intent.getSerializableExtra("shareJob");
		assertEquals(Constant.URL.ImageBaseUrl + "/index.php/apps/jobseeker/appdownload", app.content_url);
		assertTrue(new File(app.img_path).length() > 0);
		// Robolectric does not launch started activities, so the share screen is built from the
		// captured intent.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		share.findViewById(R.id.share_wechat).performClick();
		// The share result comes back asynchronously; the app share screen finishing shows that
		// the result reached it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shareApp.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(shareApp).getResultCode());
		// The static callback is expected to be cleared once the share has reported back.
		assertNull(ShareActivity.shareCallback);
	}
}
