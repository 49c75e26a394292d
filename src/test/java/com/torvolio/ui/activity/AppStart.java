package com.torvolio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the app in its host: the manifest's launcher intent against the backend stand-in (the one
 * named by -Dbackend=URL, else its own), first run through the guide and password sign-in to the
 * main screen, printing what each screen shows. Covers the first run and sign-in.
 */
public class AppStart extends AppTestBase {
	@Test
	public void firstRunThroughGuideAndSignInToMainScreen() throws Exception {
		String backend = System.getProperty("backend");
		if (backend != null) {
			Constant.URL.BaseUrl = backend;
			Constant.URL.ImageBaseUrl = backend.replaceAll("/$", "");
			Constant.URL.UpdateUrl = backend + "getupdate.php";
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		show(first);
		GuidingActivity guide = next(first, GuidingActivity.class);
		// Robolectric's ViewAnimator shadow does not wrap the index on the first addView (a device
		// does), so the flipper would start on page 2: put it on page 1 as on a device.
		((ViewFlipper) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).setDisplayedChild(0);
		for (int page = 0; page < 2; page++) {
			show(guide);
			guide.onFling(MotionEvent.obtain(0, 0, 0, 600, 500, 0), MotionEvent.obtain(0, 0, 1, 100, 500, 0), -2000, 0);
		}
		show(guide);
		find(guide.getWindow().getDecorView(), "开始体验").performClick();
		assertEquals("false", SP.create().get("isFirst"));
		LoginActivity login = next(guide, LoginActivity.class);
		type(login, R.id.et_mobile, ACCOUNT);
		type(login, R.id.et_password, PASSWORD);
		show(login);
		login.findViewById(R.id.tv_login).performClick();
		final MainOptimActivity main = next(login, MainOptimActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) main.findViewById(R.id.lv_jobs)).getChildCount() > 0
						&& main.findViewById(R.id.badge_fir).isShown();
			}
		});
		show(main);
		ListView jobs = (ListView) main.findViewById(R.id.lv_jobs);
		assertNotNull(find(jobs.getChildAt(0), "Android 开发工程师"));
		// seed user 1: jobrecommend 2 + interview 1 + applied 1; connection 1
		assertEquals("4", text(main, R.id.badge_fir));
		assertEquals("1", text(main, R.id.badge_thir));
	}

	/** The first TextView under v with this text. */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null)
				return t;
		}
		return null;
	}

	private static void show(Activity a) {
		StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName() + ":");
		texts(a.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	/** The texts of the shown views; each row of a list on a line of its own. */
	private static void texts(View v, StringBuilder out) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" | ").append(((TextView) v).getText());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (v instanceof AdapterView)
				out.append("\n   row:");
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
