package com.torvolio.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Issue 3: password sign-in (LoginActivity, LoginPresenter) — what the sign-in screen refuses or hands on. */
public class StartLoginTest extends AppTestBase {
	private static void login(LoginActivity login, String account, String password) {
		type(login, R.id.et_mobile, account);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.tv_login).performClick();
	}

	/** Job 2: an empty account, then an empty password, show their prompt and send nothing; a wrong password shows the server's error. */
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

	/** Job 6: a company account (20053 / 20052) opens its bind screen with the company's name. */
	@Test
	public void companyAccountOpensBindScreens() throws Exception {
		LoginActivity login = openLogin();
		login(login, "hr@guanghua.example", PASSWORD);
		Intent intent = started(login, CompanyBindIndexActivity.class);
		assertEquals("501", intent.getStringExtra("CompanyId"));
		CompanyBindIndexActivity index = Robolectric.buildActivity(CompanyBindIndexActivity.class, intent).setup().get();
		assertEquals("长春光华科技", text(index, R.id.hr_bind_rtv3));

		login(login, "hr@changbai.example", PASSWORD);
		intent = started(login, CompanyBindLoginActivity.class);
		assertEquals("502", intent.getStringExtra("CompanyId"));
		CompanyBindLoginActivity bind = Robolectric.buildActivity(CompanyBindLoginActivity.class, intent).setup().get();
		assertEquals("长白山教育", text(bind, R.id.hr_bind_rtv3));
		assertEquals("13800000002", text(bind, R.id.bi_phone));
	}
}
