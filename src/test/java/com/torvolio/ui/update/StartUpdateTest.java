package com.torvolio.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.dao.sp.SP;
import com.torvolio.service.DownloadService;
import com.torvolio.ui.activity.FirstActivity;
import com.torvolio.ui.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

/** The update check at the start (FirstActivity, UpdateManager) against a newer version. */
public class StartUpdateTest extends AppTestBase {
	@After
	public void clearUpdateRecords() {
		UpdateManager.upsp.edit().clear().commit();
	}

	private static void network(int type) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A start with nobody signed in: it goes on to sign-in whatever the check finds. */
	private static Activity start() {
		SP.create().put("isFirst", "false");
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	/** On mobile data a prompt; its confirm downloads the apk, then the install prompt opens. */
	@Test
	public void newerVersionOnMobileDataPromptsDownloadsAndOffersInstall() throws Exception {
		server.setLatestVersion(2);
		network(ConnectivityManager.TYPE_MOBILE);
		Activity first = start();
		ErrorDialogActivity prompt = next(first, ErrorDialogActivity.class); // the latest start first
		started(first, LoginActivity.class);
		prompt.findViewById(R.id.tv_confirm).performClick();
		Intent download = shadowOf(prompt).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent install = started(prompt, InstallDialogActivity.class);
		assertTrue(new File(install.getStringExtra(InstallDialogActivity.APK_PATH)).exists());
		assertEquals("修复若干问题", install.getStringExtra(InstallDialogActivity.INSTALL_INFO));
	}

	/** On Wi-Fi the download starts unasked; an apk already there is offered for install with the change log. */
	@Test
	public void wifiDownloadsUnaskedAndAnApkThereIsOffered() throws Exception {
		server.setLatestVersion(2);
		network(ConnectivityManager.TYPE_WIFI);
		Activity first = start();
		started(first, LoginActivity.class);
		assertEquals(DownloadService.class.getName(), shadowOf(first).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(first).peekNextStartedActivity());

		assertTrue(new File(Environment.getExternalStorageDirectory(), "melnofen_2.apk").createNewFile());
		// the device's task list (the host has none): sign-in in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(first, LoginActivity.class);
		shadowOf((ActivityManager) first.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		first = start();
		Intent install = started(first, InstallDialogActivity.class);
		assertEquals("修复若干问题", install.getStringExtra(InstallDialogActivity.INSTALL_INFO));
		started(first, LoginActivity.class);
	}

	/** A mobile-data prompt turned down: the next start makes no check and goes straight on. */
	@Test
	public void declinedMobilePromptIsNotShownAgain() throws Exception {
		server.setLatestVersion(2);
		network(ConnectivityManager.TYPE_MOBILE);
		Activity first = start();
		next(first, ErrorDialogActivity.class).findViewById(R.id.tv_cancel).performClick();
		started(first, LoginActivity.class);
		started(first = start(), LoginActivity.class);
		idle(500);
		assertNull(shadowOf(first).peekNextStartedActivity());
	}

	/** A check the user starts (share page), turned down: the refusal holds install prompts back for seven days. */
	@Test
	public void declinedHandStartedUpdateIsRemembered() throws Exception {
		Activity login = openLogin();
		server.setLatestVersion(2);
		UpdateManager.checkServerUpdateInfo(login, false, null);
		idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right).performClick();
		assertTrue(UpdateManager.lastApkRejectMillions() > 0);
		assertFalse(UpdateManager.isApkInstallTimeValide());
	}
}
