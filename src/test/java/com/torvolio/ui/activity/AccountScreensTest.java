/*
 * Builds each screen directly and drives it by its view ids. The password test changes the
 * password, confirms the dialog, and checks the saved password, a new token mirrored under
 * Authorization, and that the backend accepts that token. It then checks that the old password is
 * refused and the new one signs in. Input checks run case by case against toasts. A worker-thread
 * crash must start the error page showing the exception. An HR list passed as an extra is shown,
 * and tapping a row opens that HR.
 */
package com.torvolio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.userbean.HrBean;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.ui.presenter.common.HRListPresenter;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Account screens: password change and HR list, which nothing in the app starts, and the error page, which the crash handler opens. */
public class AccountScreensTest extends AppTestBase {

	/**
	 * Builds the activity and runs it through setup from the given intent. The password screen is
	 * opened with null.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Fills the three fields, taps confirm, then idles at least 100 ms so that any request the
	 * input sent gets answered.
	 */
	private static void change(ChangePasswordActivity page, String old, String pwd, String again) throws Exception {
		type(page, R.id.cet_old_password, old);
		type(page, R.id.cet_new_password, pwd);
		type(page, R.id.cet_confirm_password, again);
		page.findViewById(R.id.tv_confirm).performClick();
		idle(100);
	}

	@Test
	public void changesPassword() throws Exception {
		signIn();
		idle(1500); // the main screen's own requests are answered before the token changes
		String oldToken = SP.create().get("access_token");
		final ChangePasswordActivity page = open(ChangePasswordActivity.class, null);
		change(page, PASSWORD, "abcdef", "abcdef");
		// The dialog appears only after the backend has accepted the change.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// dlg_left closes the dialog and must also finish the page.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_left).performClick();
		assertTrue(page.isFinishing());
		assertEquals("abcdef", SP.create().get("password"));
		// The change issues a new token, which must differ from the one saved at sign-in and be
		// mirrored under "Authorization". backend() sends it as access_token, so an error_code of
		// 0 shows the backend accepts it.
		assertNotEquals(oldToken, SP.create().get("access_token"));
		assertEquals(SP.create().get("access_token"), SP.create().get("Authorization"));
		assertTrue(backend("getprofile").contains("\"error_code\":0"));
		// the old password is refused, the new one signs in
		LoginActivity login = open(LoginActivity.class, null);
		// Both passwords are tried on one login screen, and only the second may start the main
		// screen. So exactly one started activity is recorded, and a second poll finds none.
		for (String pwd : new String[] { PASSWORD, "abcdef" }) {
			type(login, R.id.et_mobile, ACCOUNT);
			type(login, R.id.et_password, pwd);
			login.findViewById(R.id.tv_login).performClick();
			idle(1000);
		}
		assertEquals(MainOptimActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changePasswordChecksInput() throws Exception {
		ChangePasswordActivity page = open(ChangePasswordActivity.class, null);
		// Each case holds the old, new and confirm passwords and the toast expected. For example,
		// the five-character old password "12345" gets the length message even though both new
		// fields are valid.
		String[][] cases = { { "", "abcdef", "abcdef", "请输入旧密码！" }, { "12345", "abcdef", "abcdef", "请输入六位及以上的密码" },
				{ PASSWORD, "", "abcdef", "请输入新密码！" }, { PASSWORD, "abcde", "abcdef", "请输入六位及以上的密码" },
				{ PASSWORD, "abcdef", "", "请输入确认新密码！" }, { PASSWORD, "abcdef", "abcde", "请输入六位及以上的密码" },
				{ PASSWORD, "abcdef", "abcdeg", "两次密码不相同，请重新输入！" } };
		for (String[] c : cases) {
			// Resetting before each case makes getTextOfLatestToast report only this case's toast.
			ShadowToast.reset();
			change(page, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No case may reach the success dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void crashOpensTheErrorPageWithItsText() throws Exception {
		// The uncaught exception on this thread goes to the app's default handler. join makes sure
		// the handler has run before the started activity is read.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("one");
			}
		});
		worker.start();
		worker.join();
		// The error page is started from the application, so the intent is recorded there rather
		// than on an activity.
		Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(text(open(ErrorIndex.class, crash), R.id.errorindex_tv_code).startsWith("java.lang.IllegalStateException: one"));
	}

	@Test
	public void hrListShowsAndOpensHrs() {
		ArrayList<HrBean> hrs = new ArrayList<HrBean>();
		for (String n : new String[] { "李娜", "王强" }) {
			HrBean hr = new HrBean();
			// The two HRs get user_id "2" and "3", and hash "h2" and "h3".
			hr.user_id = "" + (hrs.size() + 2);
			hr.hash = "h" + hr.user_id;
			hr.name = n;
			hrs.add(hr);
		}
		HRsActivity page = open(HRsActivity.class, new Intent().putExtra(HRListPresenter.HRLIST, hrs));
		// populateItems lays out the rows so getChildAt works. Row 2 holds the second HR, 王强, and
		// tapping it must open user 3 with hash h3.
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_hrlist)).getRefreshableView();
		shadowOf(list).populateItems();
		assertEquals("王强", ((TextView) list.getChildAt(2).findViewById(R.id.hrlist_tv_name)).getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(OtherUserIndexActivity_Version160.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("userid"));
		assertEquals("h3", open.getStringExtra("hash"));
	}
}
