/*
 * Checks the server for a newer app version and guides the user through download and install.
 * checkServerUpdateInfo calls checkUpdateTraceer, which may stop early depending on the network
 * type and a stored mobile-network rejection. Otherwise it fetches an UpdateTip, stores it in
 * updateInfo and, when the server's version code is higher than the installed one, goes to
 * sysDefaultdate (background) or userActiveUpdate (a confirmation dialog). From there, an APK
 * already on disk is offered through InstallDialogActivity; if there is none, WIFI starts
 * DownloadService and other connections ask first through ErrorDialogActivity. All state is static
 * and shared with both dialog activities: the preferences file and the rejection timestamps that
 * hold back prompts for seven days.
 */
package com.torvolio.ui.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.google.gson.Gson;
import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.updatebean.UpdateTip;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.service.DownloadService;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.FirstActivity;
import com.torvolio.ui.activity.GuidingActivity;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;

import java.io.File;
import java.util.List;

/**
 * 更新管理类
 */

public class UpdateManager {

    /**
     * Created when the class loads, so it posts to the looper of that thread; installAPKFile uses
     * it for delayed retries.
     */
    protected static Handler handler = new Handler();

    /**
     * Preferences file named after the package plus ".update". It stores the rejection timestamps
     * under keys equal to the field names, and a foreground check wipes it.
     */
    protected static SharedPreferences upsp;

    /**
     * Runs at class load and needs PipaApp.getInstance() to return a non-null context by then, or
     * getPackageName throws during class initialization.
     */
    static
    {
        Context context = PipaApp.getInstance();
        upsp = context.getSharedPreferences(context.getPackageName() + ".update", Context.MODE_PRIVATE);
    }


    /**
     * Time of the last cancel or back in ErrorDialogActivity; 0 means none. Every reader reloads
     * it from upsp first, so the field mirrors the stored value.
     */
    protected static long Last_4G_Reject_Millions;
    /**
     * 拒绝安装时间点
     */
    protected static long Last_Install_Reject_Millions;
    /**
     * 静默拒绝WIFI下载文件时间点
     */
    protected static long Last_WIFI_Reject_Millions;
    /**
     * Last server response, assigned on every successful check even when it is null. getAPKFile
     * and updateDownloadService dereference its content, so they need a successful check that
     * returned content.
     */
    public static UpdateTip updateInfo;

    /**
     * @param isBackground true:使用静默方式，即后台执行，如果有新版本，不会直接提醒对话框，只有判断条件符合的
     *                     情况下，后台才会被允许自动更新。
     *                     <p/>
     *                     false:主动方式，清除所有检查记录，有新版本时弹出对话框提醒
     */
    public static void checkServerUpdateInfo(Activity context, boolean isBackground)
    {
        //1.主动方式清除所有检查记录
        if (!isBackground)
        {
            // Clearing removes every stored rejection time, so a foreground check ignores earlier
            // cancels and none of the seven-day waits apply.
            upsp.edit().clear().commit();
        }
        checkUpdateTraceer(context, isBackground, null);
    }

    /**
     * @param isBackground true:使用静默方式，即后台执行，如果有新版本，不会直接提醒对话框，只有判断条件符合的
     *                     情况下，后台才会被允许自动更新。
     *                     <p/>
     *                     false:主动方式，清除所有检查记录，有新版本时弹出对话框提醒
     */
    public static void checkServerUpdateInfo(Activity context, boolean isBackground, Callback onUpdateCheckCallback)
    {
        //1.主动方式清除所有检查记录
        if (!isBackground)
        {
            upsp.edit().clear().commit();
        }
        checkUpdateTraceer(context, isBackground, onUpdateCheckCallback);
    }

    /**
     * 检测网络状态，4G网络下7天内拒绝过或没有网络则直接回调空结果；
     * 否则向服务器请求更新信息，需要更新时进入静默或主动更新流程
     *
     * @param activity
     */
    private static void checkUpdateTraceer(final Activity activity, final boolean isBackground, final Callback callback)
    {
        int netType = getNetWorkStatus();
        if (netType == 1)//4G网络
        {
            Last_4G_Reject_Millions = upsp.getLong("Last_4G_Reject_Millions", 0L);
            if (Last_4G_Reject_Millions != 0L)//说明之前已经存在点击cancel操作
            {
                long currentMillions = System.currentTimeMillis();
                long dist = currentMillions - Last_4G_Reject_Millions;
                // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days. For example, a cancel
                // three days ago gives dist 259200000, which is below it, so the check ends here
                // and reports null.
                long sevenDay = 604800000L;
                if (dist < sevenDay)//在7天以内
                {
                    if (null != callback)//即使不更新，也需要回调
                    {
                        callback.onUpdateCheckCallback(null);
                    }
                    return;//直接返回
                }
            }
        }
        else if (netType == -1)//没有网络
        {
            if (null != callback)//即使不更新，也需要回调
            {
                callback.onUpdateCheckCallback(null);
            }
            return;//直接返回
        }
        // Reached on WIFI, or on a non-WIFI connection with no stored cancel or with one at least
        // seven days old.
        HttpParams params = new HttpParams();
        params.put("type", "android");
        TorvolioHttpCallBack<UpdateTip> car = new TorvolioHttpCallBack<UpdateTip>(activity, UpdateTip.class)
        {
            {
                // Runs when the callback object is built, so both flags are already off when the
                // request at the end of the method is sent.
                this.setIsNeedErrorView(false);
                this.setIsNeedLoadView(false);
            }

            @Override
            public void onSuccess(UpdateTip t)
            {
                Log.e("UpdateManager", "updateTip  " + new Gson().toJson(t));
                if (null != callback)
                {
                    // The callback gets the response before updateInfo is set, and gets it whether
                    // or not an update is needed.
                    callback.onUpdateCheckCallback(t);
                }
                updateInfo = t;
                if (null != t && null != t.content)
                {
                    Log.e("UpdateManager", "isNeedUpdate(t)  " + isNeedUpdate(t) + " isBackground " + isBackground);
                    // Only a strictly higher server version code leads to a background or
                    // foreground update path.
                    if (isNeedUpdate(t))//需要更新
                    {
                        if (isBackground)//如果是静默状态
                        {
                            sysDefaultdate(activity);
                        }
                        else//用户主动
                        {
                            userActiveUpdate(activity);
                        }
                    }
                }
            }

            // Server errors and transport failures both report null to the callback and leave
            // updateInfo unchanged.
            @Override
            public void onServerError(String errorMsg, int error_code)
            {
                if (null != callback)//无法获取服务器更新信息
                {
                    callback.onUpdateCheckCallback(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                if (null != callback)//无法获取服务器更新信息
                {
                    callback.onUpdateCheckCallback(null);
                }
            }
        };

        // Every result of the check arrives through car; this method returns nothing.
        PipaApp.getHttpClient().get(Constant.URL.UpdateUrl, params, car);
    }

    /**
     * 静默状态
     */
    public static void sysDefaultdate(Activity activity)
    {
        // An APK already at the expected path is offered for install instead of being downloaded
        // again. If an install was declined within the last seven days, nothing happens.
        final File file = getAPKFile();
        if (file.exists())
        {
            if (isApkInstallTimeValide())//apk安装时间满足要求
            {
                installAPKFile(file, activity);
            }
            return;
        }
        else
        {
            int netStatus = getNetWorkStatus();
            // In background mode, no network means no action; userActiveUpdate instead tells the
            // user.
            if (netStatus == -1)
            {
            }
            else if (netStatus == 0)
            {
                /*****************WIFI状态 文件更新  开始**************************/
                netWIFIProcess(activity);
                /***************WIFI状态  文件更新 结束**************************/
            }
            else if (netStatus == 1)
            {
                /***************4G状态 文件更新  开始**************************/
                net4GProcess(activity);
                /***************4G状态 文件更新 结束**************************/
            }
        }
    }

    /**
     * 用户主动方式
     *
     * @param activity
     */
    private static void userActiveUpdate(final Activity activity)
    {
        CustomErrorDialog cd = new CustomErrorDialog(activity);
        cd.setErrorMsg("发现新的版本是否需要更新?");
        cd.setOnClickListener(new CustomErrorDialog.OnClickListener()
        {
            @Override
            public void onClick(int position)
            {
                // Position 1 is confirm; any other position counts as cancel.
                if (position == 1)//点击了confirm
                {
                    // Same order as sysDefaultdate: the existing file comes first, then the
                    // network type decides.
                    final File file = getAPKFile();
                    if (file.exists())//找到文件
                    {
                        if (isApkInstallTimeValide())//apk安装时间满足要求
                        {
                            installAPKFile(file, activity);
                        }
                        return;
                    }
                    else
                    {
                        int netStatus = getNetWorkStatus();
                        if (netStatus == -1)
                        {
                            noneNetworkProcess(activity);
                        }
                        else if (netStatus == 0)
                        {
                            /*****************WIFI状态 文件更新  开始**************************/
                            netWIFIProcess(activity);
                            /***************WIFI状态  文件更新 结束**************************/
                        }
                        else if (netStatus == 1)
                        {
                            /***************4G状态 文件更新  开始**************************/
                            net4GProcess(activity);
                            /***************4G状态 文件更新 结束**************************/
                        }
                    }
                }
                else//用户点击了cancel,记录拒绝时间
                {
                    // Declining here stores the install rejection, which blocks only the install
                    // dialog for seven days and does not affect the download paths.
                    Last_Install_Reject_Millions = System.currentTimeMillis();
                    upsp.edit().putLong("Last_Install_Reject_Millions", Last_Install_Reject_Millions).commit();
                }
            }
        });
        cd.show();
    }

    /**
     * True only when the server's latest_version_code is strictly above the installed versionCode:
     * server 42 against installed 41 gives true, and 42 against 42 gives false. A null tip, null
     * content or missing package info gives false.
     */
    public static boolean isNeedUpdate(UpdateTip t)
    {
        boolean flag = false;
        if (t == null || t.content == null)
        {
            return flag;
        }
        try
        {
            Context context = PipaApp.getInstance();
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            int oldVersion = info.versionCode;
            if (versionLogic(t.content.latest_version_code, oldVersion))//需要更新
            {
                flag = true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 4G状态
     */
    private static void net4GProcess(final Activity activity)
    {
        Log.e("ssss", "net4GProcess");
        // Prompts only when no cancel is stored or the last one is at least seven days old;
        // otherwise it does nothing.
        Last_4G_Reject_Millions = upsp.getLong("Last_4G_Reject_Millions", 0L);
        if (Last_4G_Reject_Millions == 0L)
        {
            Intent erroD = new Intent(activity, ErrorDialogActivity.class);
            activity.startActivity(erroD);
        }
        else
        {
            long currentMillions = System.currentTimeMillis();
            long dist = currentMillions - Last_4G_Reject_Millions;
            long sevenDay = 604800000L;
            if (dist >= sevenDay)//在7天以外
            {
                Intent erroD = new Intent(activity, ErrorDialogActivity.class);
                activity.startActivity(erroD);
            }
        }
    }

    /**
     * On WIFI the download starts without asking.
     */
    private static void netWIFIProcess(final Activity activity)
    {
        updateDownloadService(activity);
    }

    private static void noneNetworkProcess(Activity activity)
    {
        CustomErrorDialog dialog = new CustomErrorDialog(activity);
        dialog.setErrorMsg("您还没有连接上网络");
        dialog.setOnceSelector(null);
        dialog.show();
    }

    /**
     * @return -1:没有网络, 0:WIFI, 1:移动网络
     */
    private static int getNetWorkStatus()
    {
        // Starts at 1, so any connected network that is not WIFI counts as mobile; no active
        // network, or one that is not connected, gives -1.
        int netStatus = 1;
        ConnectivityManager cm = (ConnectivityManager) PipaApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (null != info && info.isConnected())
        {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI)//wifi
            {
                netStatus = 0;
            }
        }
        else
        {
            netStatus = -1;
        }
        return netStatus;
    }

    /**
     * 启动升级下载服务
     */
    protected static void updateDownloadService(Activity activity)
    {
        // The file name comes from getAPKFile, the same name the existence checks look for, and
        // updateInfo.content must be non-null here.
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("fileName", getAPKFile().getName());
        intent.putExtra("downloadURL", updateInfo.content.download_url);
        activity.startService(intent);
    }

    private static File getAPKFile()
    {
        // E.g. latest_version_code 42 gives melnofen_42.apk in the external storage root.
        String fileName = "melnofen_" + updateInfo.content.latest_version_code + ".apk";
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        return file;
    }


    private static boolean versionLogic(int currentVersion, int oldVersion)
    {
        // True when currentVersion is strictly greater than oldVersion.
        return !(currentVersion <= oldVersion);
    }

    /**
     * Reloads the stored install rejection into the field and returns it. It returns 0 when none
     * is stored, including after a foreground check has cleared upsp.
     */
    public static long lastApkRejectMillions()
    {
        Last_Install_Reject_Millions = upsp.getLong("Last_Install_Reject_Millions", 0L);
        return Last_Install_Reject_Millions;
    }

    /**
     * True when no install rejection is stored or it is at least seven days old. For example, one
     * stored two days ago (172800000 ms) gives false.
     */
    public static boolean isApkInstallTimeValide()
    {
        boolean flag = true;
        Last_Install_Reject_Millions = upsp.getLong("Last_Install_Reject_Millions", 0L);
        if (Last_Install_Reject_Millions != 0L)//存在
        {
            long currentMillions = System.currentTimeMillis();
            long dist = currentMillions - Last_Install_Reject_Millions;
            long sevenDay = 604800000L;
            if (dist < sevenDay)//在7天以内
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 安装apk
     */
    protected static void installAPKFile(final File file, final Activity activity)
    {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is queried, and its top activity decides whether the install dialog
        // can appear now.
        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
        if (infos.isEmpty())
        {
            return;
        }
        if (infos != null && infos.size() > 0)
        {
            ActivityManager.RunningTaskInfo info = infos.get(0);
            String infoCLassName = info.topActivity.getClassName();
            // While FirstActivity or GuidingActivity is on top, the call reschedules itself every
            // 1500 ms until another activity is in front, with no retry limit.
            if (infoCLassName.equals(FirstActivity.class.getCanonicalName()) || infoCLassName.equals(GuidingActivity.class.getCanonicalName()))
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        installAPKFile(file, activity);
                    }
                }, 1500);
            }
            else
            {
                Intent intent = new Intent(activity, InstallDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(InstallDialogActivity.APK_PATH, file.getPath());
                // The change log is attached only when updateInfo has content, and
                // InstallDialogActivity then shows it.
                if (null != updateInfo && null != updateInfo.content)
                {
                    intent.putExtra(InstallDialogActivity.INSTALL_INFO, updateInfo.content.change_log);
                }
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Receives the fetched UpdateTip on success, even when no update is needed. Receives null when
     * offline, within seven days of a mobile-network cancel, or on a server or transport error.
     */
    public static interface Callback
    {
        public void onUpdateCheckCallback(UpdateTip result);
    }
}
