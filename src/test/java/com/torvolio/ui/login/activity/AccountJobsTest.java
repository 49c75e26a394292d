/*
 * Covers the sign-in screen's account flows: SMS-code sign-in, registration, password reset, their
 * input checks, and company-account binding. Each flow types into fields and clicks through
 * click(). It reads the SMS code the server made for a phone through code(). The server keeps
 * codes and users across the steps of one test, so a phone registered earlier can later sign in
 * with its password. Each step asserts either the next screen started, or a dialog or toast text
 * with no started screen.
 */
package com.torvolio.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.baseInfoEdit.BaseInfoEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Account jobs of the sign-in screen and the screens it leads to. */
public class AccountJobsTest extends AppTestBase {
	/**
	 * A phone with no account until a test registers it: code sign-in sends it to registration.
	 */
	private static final String NEW_PHONE = "13900000009";

	/**
	 * Reads the message of the latest dialog; it throws if no dialog has been shown.
	 */
	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText().toString();
	}

	/**
	 * Idles 100 ms after each click, so work the click posts can run before the next step.
	 */
	private void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		idle(100);
	}

	/** Waits until the stand-in has made a code for the phone and returns it. */
	private String code(final String phone) throws Exception {
		// Waits until the server holds a code for the phone, then idles 200 ms and reads it again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.smsCode(phone) != null;
			}
		});
		idle(200);
		return server.smsCode(phone);
	}

	@Test
	public void signsInWithSmsCode() throws Exception {
		LoginActivity login = openLogin();
		// Switches to code sign-in; asking for a code with an empty phone shows the enter-phone
		// prompt as a dialog.
		click(login, R.id.tv_login_verification_code);
		click(login, R.id.tv_verification_click);
		assertEquals(login.getString(R.string.layout_hint_enter_phone_number), dialogText());

		type(login, R.id.et_mobile_code, NEW_PHONE);
		click(login, R.id.tv_verification_click);
		type(login, R.id.et_verification_code, code(NEW_PHONE));
		// After a code is sent, the code button turns into a countdown starting with 重新获取(.
		assertTrue(text(login, R.id.tv_verification_click).startsWith("重新获取("));
		// For a phone with no account, code sign-in opens RegisterPage with the phone and the
		// checked code as extras.
		click(login, R.id.tv_login_code);
		Intent register = started(login, RegisterPage.class);
		assertEquals(NEW_PHONE, register.getStringExtra(RegisterPage.PHONE_NUM));
		assertEquals(server.smsCode(NEW_PHONE), register.getStringExtra(RegisterPage.SMS_CODE));

		// Advancing the main looper 61 s runs out the countdown, so the button again reads
		// get-code and is clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(login.getString(R.string.layout_get_verification_code), text(login, R.id.tv_verification_click));
		assertTrue(login.findViewById(R.id.tv_verification_click).isClickable());

		type(login, R.id.et_mobile_code, ACCOUNT);
		click(login, R.id.tv_verification_click);
		type(login, R.id.et_verification_code, code(ACCOUNT));
		click(login, R.id.tv_login_code);
		started(login, MainOptimActivity.class);
		// Once a registered phone signs in by code, the server no longer holds a code for it.
		assertNull(server.smsCode(ACCOUNT));

		// the new phone registers with the checked code: only a password is asked
		RegisterPage page = Robolectric.buildActivity(RegisterPage.class, register).setup().get();
		// The intent kept from the first code sign-in opens RegisterPage with the phone and code
		// already filled in.
		type(page, R.id.register_password, "abcdef");
		click(page, R.id.register_submit);
		started(page, BaseInfoEditActivity.class);
	}

	@Test
	public void codeSignInRefusesMissingOrWrongCode() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.tv_login_verification_code);
		// An empty phone is checked before an empty code, and each refusal is a toast.
		click(login, R.id.tv_login_code);
		assertEquals(login.getString(R.string.layout_login_phone_empty_prompt), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_mobile_code, ACCOUNT);
		click(login, R.id.tv_login_code);
		assertEquals(login.getString(R.string.layout_login_code_empty_prompt), ShadowToast.getTextOfLatestToast());
		// a wrong code: refused by login (registered phone) and by verifysmsvcode (new phone)
		for (String phone : new String[] { ACCOUNT, NEW_PHONE }) {
			// Done for both a registered and a new phone: a wrong code starts no screen and leaves
			// the login button enabled.
			type(login, R.id.et_mobile_code, phone);
			click(login, R.id.tv_verification_click);
			// Appending "1" makes the code wrong whatever code the server made.
			type(login, R.id.et_verification_code, code(phone) + "1");
			click(login, R.id.tv_login_code);
			idle(500);
			assertNull(shadowOf(login).getNextStartedActivity());
			assertTrue(login.findViewById(R.id.tv_login_code).isEnabled());
		}
	}

	@Test
	public void registersNewPhone() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.tv_register);
		RegisterPage page = next(login, RegisterPage.class);
		type(page, R.id.register_phone, NEW_PHONE);
		click(page, R.id.register_timer);
		type(page, R.id.register_phone_code, code(NEW_PHONE));
		type(page, R.id.register_password, "abcdef");
		click(page, R.id.register_submit);
		next(page, BaseInfoEditActivity.class);
		// Registration stores the phone as last_user_account and the password in SP.
		assertEquals(NEW_PHONE, SP.create().get("last_user_account"));
		assertEquals("abcdef", SP.create().get("password"));
		// the stand-in holds the user: after a new start its password signs in
		login = openLogin();
		type(login, R.id.et_mobile, NEW_PHONE);
		type(login, R.id.et_password, "abcdef");
		click(login, R.id.tv_login);
		started(login, BaseInfoEditActivity.class);
	}

	@Test
	public void registerChecksInputInOrder() throws Exception {
		// Built without an intent, so the page starts with empty phone and code fields.
		RegisterPage page = Robolectric.buildActivity(RegisterPage.class).setup().get();
		// Each case is phone, code, password and expected dialog text. The checks run in order:
		// empty phone, empty code, empty password, length (six to thirty-two characters, so five
		// is refused), then spaces. Each case therefore fails only at its own check.
		String[][] cases = { { "", "1", "abcdef", "手机号不能为空!" }, { NEW_PHONE, "", "abcdef", "短信验证码不能为空!" },
				{ NEW_PHONE, "1", "", "密码不能为空!" }, { NEW_PHONE, "1", "abcde", "请输入六位到三十二位的密码!" },
				{ NEW_PHONE, "1", "abc def", "密码不能包含空格!" } };
		for (String[] c : cases) {
			type(page, R.id.register_phone, c[0]);
			type(page, R.id.register_phone_code, c[1]);
			type(page, R.id.register_password, c[2]);
			click(page, R.id.register_submit);
			assertEquals(c[3], dialogText());
		}
		idle(300);
		// None of the refused inputs started a screen.
		assertNull(shadowOf(page).getNextStartedActivity());
		// a taken phone is refused by the stand-in: no new screen
		type(page, R.id.register_phone, ACCOUNT);
		// The server still sends a code to a taken phone, but submitting with it starts no screen.
		click(page, R.id.register_timer);
		type(page, R.id.register_phone_code, code(ACCOUNT));
		click(page, R.id.register_submit);
		idle(500);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void resetsForgottenPassword() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.tv_forget);
		ForgetPasswordActivity page = next(login, ForgetPasswordActivity.class);
		type(page, R.id.register_phone, ACCOUNT);
		click(page, R.id.tv_get_code);
		type(page, R.id.register_phone_code, code(ACCOUNT));
		type(page, R.id.reset_password, "654321");
		click(page, R.id.reset_submit);
		// A successful reset shows a dialog reading 成功; its left button closes the page.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && "成功".equals(dialogText());
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_left).performClick();
		assertTrue(page.isFinishing());
		// Signing in with the new password shows that the server stored it.
		signIn(ACCOUNT, "654321");
	}

	@Test
	public void forgetPasswordChecksInput() throws Exception {
		ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// An empty field gives a toast, while a malformed phone or mail address below gives a
		// dialog.
		click(page, R.id.tv_get_code);
		assertEquals("请输入手机/邮箱", ShadowToast.getTextOfLatestToast());
		// A mail address without a dotted domain, a ten-digit number and a number ending in a
		// letter are each refused.
		for (String bad : new String[] { "a@b", "1380000000", "1380000000x" }) {
			type(page, R.id.register_phone, bad);
			click(page, R.id.tv_get_code);
			assertEquals("请输入正确的手机或邮箱", dialogText());
		}
		// Same order as registration: empty account, empty code, empty password, then a
		// five-character password, each matched against its string resource in a toast.
		String[][] inputs = { { "", "1", "654321" }, { ACCOUNT, "", "654321" }, { ACCOUNT, "1", "" }, { ACCOUNT, "1", "65432" } };
		int[] messages = { R.string.layout_login_user_empty_prompt, R.string.enter_verification_code,
				R.string.layout_register_password_hint, R.string.layout_reset_password_hint };
		for (int i = 0; i < inputs.length; i++) {
			type(page, R.id.register_phone, inputs[i][0]);
			type(page, R.id.register_phone_code, inputs[i][1]);
			type(page, R.id.reset_password, inputs[i][2]);
			click(page, R.id.reset_submit);
			assertEquals(page.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		// None of the refused submits made the server create a code for the account.
		assertNull(server.smsCode(ACCOUNT));
	}

	/** A new start (signed out), then password sign-in with a company account: the screen it opens. */
	private <T extends Activity> T companyLogin(String account, Class<T> type) throws Exception {
		// Clearing SP first, so each bind in the test starts from empty preferences and CompanyId
		// is set afresh.
		SP.create().clear();
		LoginActivity login = openLogin();
		type(login, R.id.et_mobile, account);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.tv_login);
		return next(login, type);
	}

	/** A company account (20053 / 20052) opens its bind screen with the company's name. */
	@Test
	public void bindsCompanyAccount() throws Exception {
		// 20053, existing phone: signs in with it
		CompanyBindIndexActivity index = companyLogin("hr@guanghua.example", CompanyBindIndexActivity.class);
		// The index screen shows the company name.
		assertEquals("长春光华科技", text(index, R.id.hr_bind_rtv3));
		// ltv1 binds an existing phone: signing in with it opens the main screen and stores the
		// company id.
		click(index, R.id.hr_bind_ltv1);
		CompBindExistedMobileActivity existed = next(index, CompBindExistedMobileActivity.class);
		type(existed, R.id.register_phone, "13800000002");
		type(existed, R.id.register_password, PASSWORD);
		click(existed, R.id.register_submit);
		started(existed, MainOptimActivity.class);
		assertEquals("501", SP.create().get("CompanyId"));

		// 20053, new phone: registers it
		index = companyLogin("hr@jinrong.example", CompanyBindIndexActivity.class);
		// ltv2 registers a new phone; the profile editor then opens with IsFromCompany set to
		// true.
		click(index, R.id.hr_bind_ltv2);
		CompBindUnexistedMobileActivity unexisted = next(index, CompBindUnexistedMobileActivity.class);
		type(unexisted, R.id.register_phone, NEW_PHONE);
		click(unexisted, R.id.register_timer);
		type(unexisted, R.id.register_phone_code, code(NEW_PHONE));
		type(unexisted, R.id.register_password, "abcdef");
		click(unexisted, R.id.register_submit);
		assertTrue(started(unexisted, BaseInfoEditActivity.class).getBooleanExtra(BaseInfoEditActivity.IsFromCompany, false));
		assertEquals("503", SP.create().get("CompanyId"));

		// 20052: the company's phone is set, only its password is asked
		CompanyBindLoginActivity bind = companyLogin("hr@changbai.example", CompanyBindLoginActivity.class);
		assertEquals("长白山教育", text(bind, R.id.hr_bind_rtv3));
		// The phone field is prefilled and disabled, so only the password is typed.
		assertEquals("13800000002", text(bind, R.id.bi_phone));
		assertTrue(!bind.findViewById(R.id.bi_phone).isEnabled());
		type(bind, R.id.bi_password, PASSWORD);
		click(bind, R.id.bi_submit);
		started(bind, MainOptimActivity.class);
		assertEquals("502", SP.create().get("CompanyId"));
	}
}
