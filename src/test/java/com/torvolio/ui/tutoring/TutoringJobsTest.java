/*
 * Robolectric tests that drive the tutoring screens end to end against the test server: the tutor
 * list's paging, empty state and reload after a failure, the order confirmation reached from a
 * tutor's page, its payment outcomes, and the paged list of the user's orders. The helpers build
 * on one another: tutorList signs in and opens the list, orderScreen opens a tutor's page from it
 * and places an order through the page's bridge, and pay enrolls and picks WeChat. The tests set
 * the server's tutors and orders before acting, so the expected row counts follow from those
 * numbers. BCPay.setTestPaid is static, so every test that turns it on turns it off in a finally
 * block; otherwise later tests would see payments succeed.
 */
package com.torvolio.ui.tutoring;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialogs.ZeusLoadView;
import com.common.dialogs.ZeusToastView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.activity.integration.logic.MyJavaScriptInterface;
import com.torvolio.ui.tutoring.activity.OrderConfirmationActivity;
import com.torvolio.ui.tutoring.activity.PlaceOrderSuccessActivity;
import com.torvolio.ui.tutoring.activity.TutoringOrdersActivity;
import com.torvolio.ui.tutoring.activity.TutorsListActivity;
import com.torvolio.ui.tutoring.bean.Tutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.StubServer;
import cn.beecloud.BCPay;

public class TutoringJobsTest extends AppTestBase {
	@Test
	public void tutorListPagesToTheEndAndOpensATutor() throws Exception {
		// With 25 tutors the first page shows 20 rows, and one pull-up has to bring the remaining
		// 5 (20 + 5 = 25).
		server.setTutors(25);
		TutorsListActivity list = tutorList();
		ListView lv = (ListView) list.findViewById(R.id.lv_tutoring_list);
		assertEquals(20, lv.getAdapter().getCount());
		PullToRefreshBase<?> content = (PullToRefreshBase<?>) list.findViewById(R.id.tutoring_content);
		pullUp(content);
		waitForRows(lv, 25);
		// Once all 25 rows are loaded, the container allows only pulling from the start, so there
		// is no further page to ask for.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, content.getMode());
		// Position 24 is the last row, which only exists after the second page has loaded.
		lv.performItemClick(null, 24, 24);
		Intent detail = started(list, IntegralWebViewActivity.class);
		assertEquals("赵敏", ((Tutor) detail.getSerializableExtra(IntegralWebViewActivity.TUTOR)).name);
		assertEquals("http://tutor.example/41", detail.getStringExtra(IntegralWebViewActivity.URL));
	}

	@Test
	public void tutorListEmptyThenUnreachableThenReloaded() throws Exception {
		// With no tutors the list itself is hidden, but its pull-to-refresh container stays
		// visible so the user can still pull to refresh.
		server.setTutors(0);
		TutorsListActivity list = tutorList();
		assertEquals(View.GONE, list.findViewById(R.id.lv_tutoring_list).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tutoring_content).getVisibility());
		// The port is kept so that the server restarted below listens at the same address the app
		// already uses.
		int port = server.port();
		server.stop();
		// A drag downward from y 10 to y 400 is a pull from the top, which asks for a refresh; the
		// server is stopped, so it fails.
		pull(list.findViewById(R.id.tutoring_content), 10, 400);
		waitForVisible(list, R.id.view_loading_failure);
		server = StubServer.start(port);
		list.findViewById(R.id.tv_reload).performClick();
		// The restarted server's tutors give 3 rows once reload is clicked.
		ListView lv = waitForRows((ListView) list.findViewById(R.id.lv_tutoring_list), 3);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.view_loading_failure).getVisibility());
	}

	@Test
	public void confirmOrderUnpaidThenPaid() throws Exception {
		OrderConfirmationActivity order = orderScreen(0);
		assertEquals("支付金额：199元", text(order, R.id.tv_Payments));
		assertEquals("辅导导师：赵敏", text(order, R.id.tv_service_description));
		assertEquals("张伟", text(order, R.id.tv_user_name));
		assertEquals("13800000001", text(order, R.id.tv_phone));
		pay(order);
		idle(200);
		// An unpaid answer shows the payment's error message in a toast, keeps the confirmation
		// screen open and starts nothing.
		assertEquals("支付失败 no payment service here", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
		BCPay.setTestPaid(true);
		try {
			pay(order);
			// A paid answer starts the success screen and finishes the confirmation.
			started(order, PlaceOrderSuccessActivity.class);
			assertTrue(order.isFinishing());
		} finally {
			BCPay.setTestPaid(false);
		}
	}

	@Test
	public void orderForATutorGoneIsRefused() throws Exception {
		OrderConfirmationActivity order = orderScreen(0);
		// The server's tutors are replaced after the order screen is already open, so the enroll
		// click is refused with a message dialog.
		server.setTutors(1);
		order.findViewById(R.id.rl_enroll_button).performClick();
		// The wait ends only when the latest dialog is the message dialog with the refusal text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof ZeusToastView && "导师不存在".equals(((TextView) d.findViewById(R.id.dlg_msg)).getText().toString());
			}
		});
		// No loading dialog may be left showing after the refusal, and no payment choice appears.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ZeusLoadView && d.isShowing());
		assertNull(paymentChoice());
	}

	@Test
	public void myOrdersAfterPayingArePaged() throws Exception {
		// These 25 orders plus the one paid below make 26: 20 rows on the first page, then 6 after
		// one pull-up.
		server.addOrders(ACCOUNT, 25);
		OrderConfirmationActivity order = orderScreen(1);
		BCPay.setTestPaid(true);
		try {
			pay(order);
			PlaceOrderSuccessActivity success = next(order, PlaceOrderSuccessActivity.class);
			success.findViewById(R.id.bt_my_orders).performClick();
			TutoringOrdersActivity orders = next(success, TutoringOrdersActivity.class);
			ListView lv = waitForRows((ListView) orders.findViewById(R.id.lv_tutoring_orders), 20);
			PullToRefreshBase<?> content = (PullToRefreshBase<?>) orders.findViewById(R.id.tutoring_content);
			pullUp(content);
			waitForRows(lv, 26);
			assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, content.getMode());
			lv.performItemClick(null, 0, 0);
			assertEquals("钱勇", ((Tutor) started(orders, IntegralWebViewActivity.class)
					.getSerializableExtra(IntegralWebViewActivity.TUTOR)).name);
		} finally {
			BCPay.setTestPaid(false);
		}
	}

	@Test
	public void noOrdersLeadToTheTutorList() throws Exception {
		signIn();
		TutoringOrdersActivity orders = Robolectric.buildActivity(TutoringOrdersActivity.class).setup().get();
		waitForVisible(orders, R.id.ll_tutoring_content_empty);
		assertEquals(View.GONE, orders.findViewById(R.id.tutoring_content).getVisibility());
		orders.findViewById(R.id.bt_employment_guidance).performClick();
		started(orders, TutorsListActivity.class);
	}

	/** Signed in, the discovery tab's career counseling entry, the list loaded. */
	private TutorsListActivity tutorList() throws Exception {
		Activity main = signIn();
		main.findViewById(R.id.rb_sec).performClick();
		idle(100);
		main.findViewById(R.id.discovery_career_counseling).performClick();
		TutorsListActivity list = next(main, TutorsListActivity.class);
		waitFor(gone(list.findViewById(R.id.view_loading)));
		return list;
	}

	/** A tutor's detail page from the list, its page asking for an order through the bridge. */
	private OrderConfirmationActivity orderScreen(int row) throws Exception {
		TutorsListActivity list = tutorList();
		((ListView) list.findViewById(R.id.lv_tutoring_list)).performItemClick(null, row, row);
		IntegralWebViewActivity web = next(list, IntegralWebViewActivity.class);
		WebView page = (WebView) web.findViewById(R.id.web_view);
		((MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("PPP_WEB_BRIDGE")).placeTrainingOrder();
		return next(web, OrderConfirmationActivity.class);
	}

	/** Enroll, then WeChat in the payment choice. */
	private void pay(OrderConfirmationActivity order) throws Exception {
		paymentChoiceAfter(order.findViewById(R.id.rl_enroll_button)).findViewById(R.id.tv_wechat_pay).performClick();
	}

	/**
	 * The wait needs exactly the given count, not at least that many; the list is returned so that
	 * calls can chain. The adapter is null before the first load.
	 */
	private static ListView waitForRows(final ListView lv, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		});
		return lv;
	}

	private static void waitForVisible(Activity a, int id) throws Exception {
		// The view is looked up once, and only its visibility is polled.
		final View v = a.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE;
			}
		});
	}

	/**
	 * Only builds the condition; a caller passes it to waitFor.
	 */
	private static Callable<Boolean> gone(final View v) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == View.GONE;
			}
		};
	}

	/** Scrolls to the end and drags up, as a user asks for the next page. */
	private static void pullUp(PullToRefreshBase<?> view) {
		// Integer.MAX_VALUE >> 4 is 134217727, far past any list's height, so the list ends up at
		// its end before the drag.
		view.getRefreshableView().scrollTo(0, Integer.MAX_VALUE >> 4);
		// Drags from 10 px above the bottom up to y 10, which is a pull from the end.
		pull(view, view.getHeight() - 10, 10);
	}

	/**
	 * Sends down, move and up at x 10: the move comes 50 ms after the down, the up 60 ms after it.
	 * A toY above fromY pulls up; a toY below it pulls down.
	 */
	private static void pull(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
