/*
 * Dialog-styled activity that offers to install a downloaded APK. UpdateManager.installAPKFile
 * starts it and puts the file path and change-log text in its extras. On confirm, the file goes to
 * the system package installer only when its package name and signatures match the running app;
 * otherwise it is deleted. Cancel, back and a started install all store the current time as the
 * install rejection in UpdateManager's preferences. That holds back the next install prompt for
 * seven days.
 */
package com.torvolio.ui.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

import java.io.File;
import java.util.Arrays;

public class InstallDialogActivity extends Activity implements View.OnClickListener
{
    /**
     * These are the extra keys read in onCreate and filled by UpdateManager.installAPKFile;
     * INSTALL_INFO carries the text shown in tv_errinfo.
     */
    public static String INSTALL_INFO = "install_info";
    public static String APK_PATH = "apk_path";
    private TextView tv_cancel, tv_confirm, tv_errinfo;
    /**
     * Path of the APK to install; it is null when the extra is absent, and then confirm just
     * closes the dialog.
     */
    private String apkPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_installdialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (AppInfoUtil.getScreenWidth() * 0.8F);
        getWindow().setAttributes(attributes);
        tv_cancel = (TextView) ViewFindUtils.findViewById(R.id.tv_cancel, this);
        tv_confirm = (TextView) ViewFindUtils.findViewById(R.id.tv_confirm, this);
        tv_errinfo = (TextView) ViewFindUtils.findViewById(R.id.tv_errinfo, this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        apkPath = getIntent().getStringExtra(APK_PATH);
        String installinfo = getIntent().getStringExtra(INSTALL_INFO);
        // Without change-log text, whatever the layout puts in tv_errinfo stays.
        if (!EmptyUtils.isEmpty(installinfo))
        {
            tv_errinfo.setText(installinfo);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_cancel:
                UpdateManager.Last_Install_Reject_Millions = System.currentTimeMillis();
                UpdateManager.upsp.edit()
                        .putLong("Last_Install_Reject_Millions", UpdateManager.Last_Install_Reject_Millions)
                        .commit();
                finish();
                break;
            case R.id.tv_confirm:
                if (null == apkPath)
                {
                    finish();
                }
                else if (!isSignedAsThisApp(new File(apkPath)))
                {
                    // A file that fails the signature check is deleted, so UpdateManager's
                    // existence checks no longer find it.
                    new File(apkPath).delete();
                    finish();
                }
                else
                {
                    Intent intent = new Intent();
                    File file = new File(apkPath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    // A file: Uri with the package-archive MIME type makes ACTION_VIEW open the
                    // system installer for this file.
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                    // Closing through onBackPressed also records the install-rejection time. After
                    // an install is started, isApkInstallTimeValide therefore reports false for
                    // seven days.
                    onBackPressed();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only when all of these hold: the archive parses, has at least one signature,
     * declares this app's package name, and its signature array equals the installed app's element
     * by element, in order. A NameNotFoundException gives false.
     */
    private boolean isSignedAsThisApp(File file)
    {
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName))
            {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    @Override
    public void onBackPressed()
    {
        UpdateManager.Last_Install_Reject_Millions = System.currentTimeMillis();
        UpdateManager.upsp.edit()
                .putLong("Last_Install_Reject_Millions", UpdateManager.Last_Install_Reject_Millions)
                .commit();
        finish();
        super.onBackPressed();
    }
}
