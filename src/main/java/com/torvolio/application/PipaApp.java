/*
 * Application entry point that prepares process-wide services before any screen runs and exposes
 * them through static accessors. onCreate assigns the static context first, because the database,
 * JPush alias registration and getAssetString all read it later. Rong IM setup runs only in the
 * app's main process or the io.rong.push process, and each JPush alias attempt that reports a
 * non-zero status is retried through the static handler. A static activity list, filled by
 * registerActivity, lets activityFinish, unRegActivityAndFinish and exit close screens from
 * anywhere, and exit also closes the database and can clear the push alias.
 */
package com.torvolio.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.torvolio.bean.localmodel.PPPLocation;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpClient;
import com.torvolio.support.Log;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ExceptionHandleUtil;
import com.torvolio.utils.XLog;
import com.torvolio.utils.XToast;
import com.torvolio.utils.location.LocationUtils;
import com.torvolio.utils.logicenter.NetenvCenter;
import com.melnofen.beecloud.manager.BeeCloudManager;
import com.melnofen.rong.customerui.NameCardExtendProvider;
import com.melnofen.rong.customerui.NameCardProvider;
import com.melnofen.rong.customerui.PIRCDefineMessage;
import com.melnofen.rong.customerui.PIRCDefineMessageCampaign;
import com.melnofen.rong.customerui.PIRCDefineMessageCampaignProvider;
import com.melnofen.rong.customerui.PIRCDefineMessageJob;
import com.melnofen.rong.customerui.PIRCDefineMessageJobCardProvider;
import com.melnofen.rong.customerui.PIRCDefineMessageJobCompany;
import com.melnofen.rong.customerui.PIRCDefineMessageJobCompanyCardProvider;
import com.melnofen.rong.customerui.PIRCDefineMessageUser;
import com.melnofen.rong.customerui.PIRCDefineMessageUserCardProvider;
import com.melnofen.rong.ourapp.PhotoInputProvider;
import com.melnofen.rong.utils.RongStaticUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

public class PipaApp extends Application {
	private static Context context;
	/**
	 * Only used to post delayed JPush alias retries from the static callback.
	 */
	private static Handler handler=new Handler();
	private static TorvolioHttpClient httpClient;
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex here, before onCreate, lets classes from secondary dex files load
		// during the rest of startup.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		// The static context must be set before the Dao, SP and JPush calls below, which all
		// depend on it.
		context = getApplicationContext();
		setWebUA();
		httpClient = new TorvolioHttpClient();
		Dao db = Dao.create(context);
		db.openDataBase();
		// ::::::::::::::获取设备的各项参数
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		// Screen width, height and density are cached once in static fields, so later reads return
		// the values measured at startup.
		AppInfoUtil.WIDTH = metric.widthPixels;
		AppInfoUtil.HEIGHT = metric.heightPixels;
		AppInfoUtil.DENSITY = metric.density;
		//开启debug 能看到非error的log
		Log.setDebug(false);
		Log.setLevel(-1);
		Log.setLocalLogFileOutput(getApplicationContext(), 7, false);
		ExceptionHandleUtil.register(getApplicationContext());

		// ::::::::::::::切换网络
		NetenvCenter.configNetenv();
		// :::::START BEEWCLOUD SDK
			BeeCloudManager.init();
		// Every process start resets this flag to "notload".
		SP.create().put("rc_load", "notload");

		// getCurProcessName can return null; both comparisons are then false and Rong init is
		// skipped.
		if(getPackageName().equals(getCurProcessName(context)) || "io.rong.push".equals(getCurProcessName(context))){
			RongStaticUtil.RongInit(getApplicationContext(), new RongStaticUtil.RongInitCustomerMessage() {
				/**
				 * 这个函数的主要作用是用来向RongStaticUtil类注册客制化的一些方法
				 */
				@Override
				public void customerInitMessage() {
					//对融云默认的菜单进行从2列,3列到4列的功能扩充
					InputProvider.ExtendProvider[] ep = {
							new PhotoInputProvider(RongContext.getInstance()),
							new CameraInputProvider(RongContext.getInstance() ),//照相功能
							new LocationInputProvider(RongContext.getInstance() ),//地理位置功能
							new NameCardExtendProvider(RongContext.getInstance() )
					};

					// Replaces the private-chat extension panel with these four providers: photo,
					// camera, location and name card.
					RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, ep);
					// Each custom message class is registered together with the template provider
					// that renders it.
					RongIM.registerMessageType(PIRCDefineMessageCampaign.class);
					RongIM.getInstance().registerMessageTemplate(new PIRCDefineMessageCampaignProvider());

					RongIM.registerMessageType(PIRCDefineMessage.class);
					RongIM.getInstance().registerMessageTemplate(new NameCardProvider());

					RongIM.registerMessageType(PIRCDefineMessageJob.class);
					RongIM.getInstance().registerMessageTemplate(new PIRCDefineMessageJobCardProvider());

					RongIM.registerMessageType(PIRCDefineMessageJobCompany.class);
					RongIM.getInstance().registerMessageTemplate(new PIRCDefineMessageJobCompanyCardProvider());

					RongIM.registerMessageType(PIRCDefineMessageUser.class);
					RongIM.getInstance().registerMessageTemplate(new PIRCDefineMessageUserCardProvider());

				}

				// Rong asks for a location through this hook; the result is delivered
				// asynchronously through the callback.
				@Override
				public void customerLocalUtil(Context context, RongIM.LocationProvider.LocationCallback callback){
					//这个地方使用我们自己的获取定位信息的方法
					LocationUtils.registerRongImLocal(new LocationUtils.RongImLocal() {
						@Override
						public void rongIMSuccess(PPPLocation location) {
							//得到经纬度信息之后，去腾讯的图片库中获取本地区的图表

							Uri uri = Uri.parse( "http://apis.map.qq.com/ws/staticmap/v2") .buildUpon()
									.appendQueryParameter ( "size" , "150*100"). appendQueryParameter ( "key" , "YOUR_MAP_KEY" )
									.appendQueryParameter ( "zoom" , "14"). appendQueryParameter( "center", location.Latitude + "," + location.Longitude) .build() ;

							// The address shown is city and district joined with no separator, and
							// the uri points to a static map image centred on the fix.
							LocationMessage message = LocationMessage.obtain(location.Latitude,location.Longitude,location.city+location.district,uri);
							callback.onSuccess(message);

							// The listener is removed after the first success, so a later fix
							// cannot call an already-used callback again; on error it stays
							// registered.
							LocationUtils.removeRongImLocal();
						}

						@Override
						public void rongIMError(String errorStr) {
							XToast.show("定位失败");

						}
					});

					// The listener must be registered before this call so the location result has
					// a receiver.
					LocationUtils.getLocation();
				}
			});
		}

		JPushInterface.init(this);

		JPushInterface.setDebugMode(false);

		// Keeps at most one JPush notification in the notification bar.
		JPushInterface.setLatestNotificationNumber(this, 1);

		registerJpushAlias();
	}

	private void setWebUA() {
		// 全局配置
		String userAgent = System.getProperty("http.agent");
		// Appends the app's UA suffix to the JVM-wide http.agent property, so later requests that
		// read this property get the extended value.
		userAgent = userAgent + AppInfoUtil.getUA();
		System.setProperty("http.agent", userAgent);
	}

	/**
	 * Reads a whole asset file as a UTF-8 string, or returns "" if opening or reading throws
	 * IOException.
	 */
	public static String getAssetString(String name) {
		String string = "";
		AssetManager asset = context.getAssets();
		try {
			InputStream input = asset.open(name);
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			string = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return string;
	}

	// 强制使用默认配置，忽略系统语言等设置
	@Override
	public Resources getResources() {
		// The configuration is reset to defaults on every call, so system language and other user
		// settings are never applied to resources.
		Resources r = super.getResources();
		Configuration cg = new Configuration();
		cg.setToDefaults();
		r.updateConfiguration(cg, r.getDisplayMetrics());
		return r;
	}

	/**
	 * Finds this process's name by matching its pid in the running-process list and returns null
	 * when no entry matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * Binds the push alias to the stored user id, for example user_id "42" gives alias "user42";
	 * with no stored id, the alias is set to an empty string instead.
	 */
	public static void registerJpushAlias(){
		String userid = SP.create().get("user_id");
		Log.d("Jpush","userid -> "+userid);
		if(!EmptyUtils.isEmpty(userid)) {
			SP.create().get("netenvi");

			String alias = "user" + userid;
			Log.d("Jpush","alias -> "+alias);
			JPushInterface.setAlias(context, alias, new TagAliasCallback() {
				@Override
				public void gotResult(int status, String arg1, Set<String> arg2) {
					Log.d("Jpush", "setAlias status -> " + status + " arg1 -> " + arg1 + " arg2 " + new Gson().toJson(arg2));
					// 设置失败时稍后重试
					if(status!=0){
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								registerJpushAlias();
							}
						}, 1500L);
					}
				}
			});
		}else{
			Log.d("Jpush","userid is NULL");

			JPushInterface.setAlias(context, "", new TagAliasCallback() {
				@Override
				public void gotResult(int status, String arg1, Set<String> arg2) {
					XLog.d("PipaApp","userid is NULL but setAlias success");
				}
			});
		}
	}

	/**
	 * Clears the alias by setting it to an empty string, so pushes sent to the user's alias no
	 * longer reach this device.
	 */
	public static void unRegisterJpushAlias(){
		XLog.d("PipaApp", "un register jpush");
		JPushInterface.setAlias(context, "", new TagAliasCallback() {
			@Override
			public void gotResult(int status, String arg1, Set<String> arg2) {
				XLog.d("PipaApp","un register status --> "+status);
			}
		});
	}
	public static Context getInstance() {
		return context;
	}

	/**
	 * Created lazily by registerActivity; the unregister methods check for null so they can run
	 * before any registration.
	 */
	private static ArrayList<Activity> activities;

	@SuppressWarnings("unused")
	public static void registerActivity(Activity activity) {
		if (activities == null)
			activities = new ArrayList<Activity>();
		// Duplicates are ignored, so each activity appears at most once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 清除注册的Activity */
	@SuppressWarnings("unused")
	public static void activityFinish(Class className) {
		// Finishes only the first registered activity of the given class; the break stops
		// iteration right after the removal, avoiding a ConcurrentModificationException.
		for (Activity activity : activities) {
			if (activity.getClass().getName().equals(className.getName())) {
				activities.remove(activity);
				activity.finish();
				break;
			}
		}
	}

	public static void unRegActivity(Activity activity) {
		if(activities != null)
		{
          if(activity != null){
			  activities.remove(activity);
		  }
		}
	}
	public static void unRegActivityAndFinish(Activity activity) {
		if(activities != null)
		{
			if(activity != null){
				activities.remove(activity);
				activity.finish();
			}
		}	}
	public  static TorvolioHttpClient getHttpClient(){

		return  httpClient;
	}

	/** 完全退出应用，loginout为true时解绑极光推送别名 */
	@SuppressWarnings("unused")
	public void exit(boolean loginout) {
		// Shutdown closes the database first, then clears the notification readers, then finishes
		// the activities.
		Dao.create(this).closeDataBase();
		NotiCenter.clearReaders();

		if(loginout){
			unRegisterJpushAlias();
		}

        // The loop iterates a copy because it removes entries from activities, and removing from
        // the list being iterated would throw.
        ArrayList<Activity> copy=new ArrayList<Activity>(activities);

		Log.e("PiPaAPp"," activities.size "+activities.size());

		for (Activity temp : copy) {
			if (temp != null) {
				Log.e("PiPaAPp"," "+temp.getClass().getCanonicalName());
				temp.finish();
				activities.remove(temp);
			}
		}
	}

	public static boolean RecChange = false;
}
