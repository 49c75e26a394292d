/*
 * Base for one request's callback, with its own loading and error dialogs rather than the shared
 * ones. onPre shows the loading dialog. onConnectionSuccess parses the JSON reply and either
 * converts its payload to T and calls onRequestSuccess, or routes a non-zero status to
 * onRequestError. onConnectionError shows a fixed timeout message. Every UI step requires the
 * context to be an Activity that is not finishing, and the setters must be called before the
 * request runs.
 */
package com.torvolio.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.utils.XLog;
import com.torvolio.utils.logicenter.UserCenter;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;

import java.util.List;

import org.json.JSONObject;

public abstract class NetCallback<T> {
	
	protected T mTarget;
	protected Class<T> mClazz;
	protected CustomLoadingDialog mLoadView;
	protected CustomErrorDialog mErrorView;
	protected boolean isNeedErrorView;
	protected boolean isNeedLoadView;
	/**
	 * Key path walked from the reply root to the object parsed into T; {"data"} reads root.data
	 * and {"data","user"} reads root.data.user.
	 */
	protected String[] dataLayersKey = {"data"};
	protected String mLoadMsg;
	protected Context mContext;
	/**
	 * One Gson instance shared by all callbacks.
	 */
	private static Gson gson = new Gson();
	
    public NetCallback(Context context, Class<T> clazz) {
    	mContext = context;
		mClazz = clazz;
		mLoadView = new CustomLoadingDialog(context);
		mErrorView = new CustomErrorDialog(context);
		isNeedErrorView = true;
		isNeedLoadView = true;
		mLoadMsg = null;
    }
	
	protected void onPre(String url, String params){
        XLog.i("NetCallback", "url -> " + url);
        XLog.i("NetCallback", "intro.params -> " + params);
        // mContext must be an Activity, because the cast fails for any other context.
        if (isNeedLoadView && mContext != null && !((Activity) mContext).isFinishing()) {
        	mLoadView.setMessage(mLoadMsg);
        	mLoadView.show();
        }
	}
	
	protected void onConnectionSuccess(String response) {
        XLog.i("NetCallback", "response -> " + response);
        if (mContext != null && !((Activity) mContext).isFinishing()) {
        	mLoadView.dismiss();
            try {
                JSONObject json = new JSONObject(response);
                // Both "error_code" and "error" must be present. If either is missing, the
                // failure is reported through onConnectionError.
                int status = json.getInt("error_code");
                String errorMsg = json.getString("error");
                if (status == 0){
                    // For String and JSONObject targets, the raw text or the parsed root is passed
                    // as is; any other type follows dataLayersKey and is parsed by Gson. Any parse
                    // failure, including a missing key, goes to onConnectionError.
                    if (mClazz.equals(String.class))
                        onRequestSuccess((T) response);
                    else if (mClazz.equals(JSONObject.class))
                        onRequestSuccess((T) json);
                    else {
                        for (String _key : dataLayersKey) {
                            json = json.getJSONObject(_key);
                        }
                        String value = json.toString();
                        mTarget = gson.fromJson(value, mClazz);
                        onRequestSuccess(mTarget);
                    }
                }
                else{
                    // A non-zero status passes the server's message to onRequestError.
                    onRequestError(status, errorMsg);
                }

           } catch (Exception e) {
               e.printStackTrace();
               onConnectionError(e.toString());
           }
        }
	}

    public abstract void onRequestSuccess(T result);
	
	/**
	 * Shows errorMsg unless the error view is turned off; for codes 20001 and 20004 a button press
	 * logs out and opens LoginActivity with MainOptimActivity as its destination.
	 */
	protected void onRequestError(final int errorCode, String errorMsg){
		if (mContext != null && !((Activity) mContext).isFinishing() && 
				this.isNeedErrorView){
	        mErrorView.setErrorMsg(errorMsg);
	        mErrorView.show();
            mErrorView.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                @Override
                public void onClick(int buttonType) {
                    Intent intent;
                    switch (errorCode) {
                        // 退出登录并跳转到登录页
                        case 20001:
                        case 20004:
                            ActivityManager am = (ActivityManager) PipaApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                            ComponentName componentInfo = taskInfo.get(0).topActivity;

                            componentInfo.getClassName();
                            UserCenter.logout();
                            intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra(LoginActivity.ARR_DST, MainOptimActivity.class.getCanonicalName()); // 设定登录后第一个启动的Activity类名称
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });
		}
	}
	
	/**
	 * Shows a fixed timeout text rather than the error argument.
	 */
	protected void onConnectionError(String error){
		if (mContext != null && !((Activity) mContext).isFinishing()){
			mLoadView.dismiss();
			if (this.isNeedErrorView){
				mErrorView.setErrorMsg("网络超时，请重试!");
				mErrorView.show();
			}
		}
	}
	
	public void setLoadingMsg(String msg)
	{
		mLoadMsg = msg;
	}
	
	public void setIsNeedLoadView(boolean bb)
	{
		isNeedLoadView = bb;
	}
	
	public void setIsNeedErrorView(boolean bb){
		isNeedErrorView = bb;
	}
	
	/**
	 * Replaces the whole path; passing no keys makes Gson parse the reply root itself.
	 */
	public void setDataLayersKey(String... keys){
		dataLayersKey = keys;
	}
}
