package com.torvolio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.hs.hshttplib.HttpCallBack;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.update.InstallDialogActivity;
import com.torvolio.ui.update.UpdateManager;

import java.io.File;

/**
 * Downloads the new APK (extras "downloadURL" and "fileName") into the external storage root, then
 * opens the install prompt with its path and the change log, and stops.
 */
public class DownloadService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		PipaApp.getHttpClient().download(intent.getStringExtra("downloadURL"),
				new File(Environment.getExternalStorageDirectory(), intent.getStringExtra("fileName")), new HttpCallBack() {
			@Override
			public void onSuccess(File f) {
				Intent install = new Intent(DownloadService.this, InstallDialogActivity.class);
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.putExtra(InstallDialogActivity.APK_PATH, f.getPath());
				install.putExtra(InstallDialogActivity.INSTALL_INFO, UpdateManager.updateInfo.content.change_log);
				startActivity(install);
			}

			@Override
			public void onFinish() {
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
