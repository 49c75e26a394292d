package com.torvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.hs.hshttplib.HSHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.activity.FirstActivity;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.ui.presenter.noticenter.NotiCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.StubServer;

/**
 * Test support: the backend stand-in on this machine, the app's URLs pointed at it after the
 * Application is created, and the app driven from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Seed account whose profile is complete. */
	protected static final String ACCOUNT = "13800000001", PASSWORD = "123456";
	protected StubServer server;

	@Before
	public void startBackend() throws Exception {
		// a test is a fresh install: no readers, no cached rows (statics outlive a Robolectric test)
		NotiCenter.clearReaders();
		if (ImageLoader.getInstance().isInited()) // its disk cache lies in the last install's files
			ImageLoader.getInstance().destroy();
		Field loader = ImgLoader.class.getDeclaredField("loader");
		loader.setAccessible(true);
		loader.set(null, null);
		Dao dao = Dao.create(PipaApp.getInstance());
		File db = new File(dao.openDataBase().getPath());
		dao.closeDataBase();
		SQLiteDatabase.deleteDatabase(db);
		server = StubServer.start(0);
		String host = "http://127.0.0.1:" + server.port();
		Constant.URL.BaseUrl = host + "/";
		Constant.URL.ImageBaseUrl = host;
		Constant.URL.UpdateUrl = host + "/getupdate.php";
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper and its clock until the condition holds; fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			if (condition.call())
				return;
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		throw new AssertionError("condition not met in time");
	}

	/** Lets the app run for the given time, and on until the requests it sent are answered (10 s at most). */
	protected static void idle(int millis) throws Exception {
		for (int i = 0; i < millis / 25 || requesting() && i < 400; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean requesting() throws Exception {
		Field pool = HSHttp.class.getDeclaredField("POOL");
		pool.setAccessible(true);
		return ((ThreadPoolExecutor) pool.get(null)).getActiveCount() > 0;
	}

	/** Waits until {@code from} starts an activity, checks its class, and creates it from that intent. */
	protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, copy(started(from, type))).setup().get();
	}

	/** A parcelled copy, as a device hands an intent to another activity: its own copy of the extras. */
	protected static Intent copy(Intent intent) {
		if (intent == null)
			return null;
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Waits until {@code from} starts an activity and checks that it is of the given class. */
	protected static Intent started(final Activity from, Class<? extends Activity> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent.getComponent());
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The stand-in's reply to a GET of {@code path} for the signed-in user. */
	protected static String backend(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.URL.BaseUrl + path).openConnection();
		connection.setRequestProperty("access_token", SP.create().get("access_token"));
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Taps the view that leads to payment and waits for the payment choice. */
	protected static Dialog paymentChoiceAfter(View button) throws Exception {
		ShadowDialog.reset();
		button.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return paymentChoice() != null;
			}
		});
		return paymentChoice();
	}

	/** The payment choice on screen, or null. */
	protected static Dialog paymentChoice() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.tv_wechat_pay) != null ? d : null;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** From the launcher (guide already seen) through the sign-in screen. */
	protected LoginActivity openLogin() throws Exception {
		SP.create().put("isFirst", "false");
		return next(Robolectric.buildActivity(FirstActivity.class).setup().get(), LoginActivity.class);
	}

	/** From the launcher through password sign-in to the main screen. */
	protected MainOptimActivity signIn(String account, String password) throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.et_mobile, account);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.tv_login).performClick();
		return next(login, MainOptimActivity.class);
	}

	protected MainOptimActivity signIn() throws Exception {
		return signIn(ACCOUNT, PASSWORD);
	}
}
