package com.torvolio.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Password sign-in (LoginActivity, LoginPresenter) — what the sign-in screen refuses or hands on. */
public class StartLoginTest extends AppTestBase {
	private static void login(LoginActivity login, String account, String password) {
		type(login, R.id.et_mobile, account);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.tv_login).performClick();
	}

	/** An empty account, then an empty password, show their prompt and send nothing; a wrong password shows the server's error. */
	@Test
	public void signInRefusesEmptyFieldsAndShowsServerError() throws Exception {
		LoginActivity login = openLogin();
		login(login, "", PASSWORD);
		assertEquals(login.getString(R.string.layout_login_user_empty_prompt), ShadowToast.getTextOfLatestToast());
		login(login, ACCOUNT, "");
		assertEquals(login.getString(R.string.layout_login_password_empty_prompt), ShadowToast.getTextOfLatestToast());
		idle(300);
		assertNull(ShadowDialog.getLatestDialog()); // a request would show its loading view
		assertTrue(login.findViewById(R.id.tv_login).isEnabled());

		login(login, ACCOUNT, "wrong");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && "账号或密码错误".equals(
						((TextView) d.findViewById(R.id.dlg_msg)).getText().toString());
			}
		});
		assertTrue(login.findViewById(R.id.tv_login).isEnabled());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}
}
