/*
 * Handles the response side of requests made through the app's HTTP client. It parses the raw JSON
 * body into a typed ResponseBase. When error_code equals STATE_SUCCESS the data goes to
 * onSuccess(T) and onCache; otherwise it goes to onServerError, and parse or network problems go
 * through onFailure. It also drives a loading dialog, shown in onPreStart and dismissed in
 * onFinish or after onSuccess(String), plus error dialogs and toasts. The Context and the failure
 * dialog are static, so every instance shares the last Context passed to a constructor. Subclasses
 * override the empty hooks, and the setters must be called before the request starts.
 */
package com.torvolio.http;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;

import com.common.dialogs.ZeusLoadView;
import com.common.dialogs.ZeusToastView;
import com.hs.hshttplib.HttpCallBack;
import com.torvolio.application.PipaApp;
import com.torvolio.dao.sp.SP;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.utils.logicenter.UserCenter;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class TorvolioHttpCallBack<T> extends HttpCallBack {
    /**
     * The value of error_code that onSuccess(String) treats as success; any other code is routed
     * to onServerError.
     */
    public final static int STATE_SUCCESS = 0;

    /**
     * Static, so constructing a callback with a different Context replaces the one seen by every
     * other live callback.
     */
    public static Context context;
    protected ResponseBase<T> response;
    ZeusToastView zeusErrorView;
    Handler handler = new Handler();
    /** 是否需要加载框 */
    protected boolean isNeedLoadView;
    /** 是否需要失败框 */
    protected boolean isNeedErrorView;
    /** Json 数据类 */
    private Class clazz;
    /** 加载框 */
    protected CustomLoadingDialog mLoadView;
    /** 失败框 */
    protected static CustomErrorDialog mErrorView;

    protected ZeusLoadView zeusLoadView;
    /** 自定义加载信息 */
    protected String mLoadMsg;

    public TorvolioHttpCallBack(Context context, Class clazz) {

        // The shared failure dialog is rebuilt only when the Context changes and is an Activity.
        // Passing the same Activity again keeps the existing dialog, and passing a non-Activity
        // keeps whatever dialog an earlier Activity left behind.
        if (this.context != context) {
            this.context = context;
            if (context instanceof android.app.Activity) {
                mErrorView = new CustomErrorDialog(context);
            }
        }
        this.clazz = clazz;
        // The loading views are per instance and non-cancelable, so they stay up until onFinish or
        // onSuccess(String) dismisses them; for a non-Activity Context they remain null.
        if (context instanceof android.app.Activity) {
            mLoadView = new CustomLoadingDialog(context);
            mLoadView.setCancelable(false);
            zeusLoadView =  new ZeusLoadView(context);
            zeusLoadView.setCancelable(false);
        }
        // By default failures are shown and loading is not; callers opt in with setIsNeedLoadView
        // before the request starts.
        this.isNeedErrorView = true;
        this.isNeedLoadView = false;
        mLoadMsg = null;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        // Shows the loading view only when it was requested and the Activity is not finishing, so
        // no dialog is attached to an Activity that is going away; mLoadMsg is null if
        // setLoadingMsg was never called.
        if (isNeedLoadView) {
            if (context instanceof android.app.Activity && zeusLoadView != null
                    && !((android.app.Activity) context).isFinishing()) {
                zeusLoadView.loadingText(mLoadMsg).setLoading();
            }
        }
    }

    @Override
    public void onFinish() {
        // Dismisses only when the load view was requested, whereas onSuccess(String) dismisses in
        // its finally block regardless of that flag.
        if (context instanceof android.app.Activity) {
            if (context != null && !((android.app.Activity) context).isFinishing()) {
                if (isNeedLoadView) {
                    mLoadView.dismiss();
                    zeusLoadView.dismiss();
                }
            }
        }
    }

    @Override
    public void onSuccess(String t) {
        Log.e("TorvolioCallBack", "CallBack String --->" + t);
        int code = -1;
        try {
            // Parses the whole body into ResponseBase, using clazz as the data type; a malformed
            // body throws and is reported from the catch block as a Json error.
            response = ResponseBase.fromJson(t, clazz);
            Log.e("sss", clazz.toString() + "");
            code = response.getError_code();
            final SP sp = SP.create();
            // The client's current cookie string is stored before the success check, so
            // server-error responses refresh it too; TorvolioHttpClient.addHeads restores it when
            // the in-memory cookie is empty.
            sp.put("cookie", PipaApp.getHttpClient().getHttpConfig().getCookieString());
            // For example, a body with error_code 0 calls onSuccess(data) and then onCache(raw,
            // data), while error_code 20004 calls onServerError with the response's error text.
            if (code == STATE_SUCCESS) {
                onSuccess(response.getData());
                onCache(t, response.getData());
            } else {
                onServerError(response.getError(), code);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a subclass inside onSuccess(T) or onCache, is
            // reported as onFailure with code -1 and message Json error; since -1 is not above
            // zero, no errorCode line is added.
            e.printStackTrace();
            onFailure(e, -1, "Json error");
        } finally {
            // Runs whether or not parsing succeeded, dismissing both loading views unless the
            // Activity is finishing.
            if (context instanceof android.app.Activity) {
                if (context != null && !((android.app.Activity) context).isFinishing()) {
                    mLoadView.dismiss();
                    zeusLoadView.dismiss();
                }
            }
        }
    }

    /**
     * Hook for the parsed data on success; it is empty by default.
     */
    public void onSuccess(T t) {

    }

    /**
     * Hook called after onSuccess(T) with the raw JSON and the parsed data, for caching.
     */
    public void onCache(String orig, T t) {

    }

    public void onServerError(String errorMsg, int errorCode) {

        if (isNeedErrorView) {
            /** 根据Ecode处理ErrorMessage **/
            switch (errorCode) {
                // 20001 has no break, so it falls through and shares 20004's message, which
                // replaces the server text.
                case 20001:

                case 20004:
                    errorMsg = "登录超时";
                    break;
                default:
                    break;
            }
            // Both login codes show the shared failure dialog, whose click leads to login; any
            // other code instead shows a centered toast with the server message.
            if (context instanceof android.app.Activity && !((android.app.Activity) context).isFinishing()) {
                Log.e("sss", "errorCode " + errorCode);
                if(errorCode == 20004 || errorCode == 20001 ){
                    mErrorView.setErrorMsg(errorMsg);
                    mErrorView.show();
                    mErrorView.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                        Intent intent;

                        @Override
                        public void onClick(int position) {
                            switch (errorCode) {
                                case 20001:

                                case 20004:
                                    ActivityManager am =(ActivityManager) PipaApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                                    // The first in the list of RunningTasks is always the foreground task.
                                    ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
                                    ComponentName topActivity = foregroundTaskInfo.topActivity;
                                    topActivity.getClassName();
                                    // Logs out first, then opens LoginActivity with
                                    // MainOptimActivity as its destination extra; REORDER_TO_FRONT
                                    // brings an existing LoginActivity forward instead of stacking
                                    // a new one.
                                    UserCenter.logout();
                                    intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra(LoginActivity.ARR_DST,MainOptimActivity.class.getCanonicalName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    context.startActivity(intent);
                                    break;
                                default:
                                    // 没有找到对应错误码
                                    break;
                            }
                        }

                    });

                }else {
                    // A new toast is built for each such error and kept in the field so that
                    // onFailure can dismiss it.
                    zeusErrorView = zeusErrorView.create(context, errorMsg, 1200L);
                    zeusErrorView.getWindow().setGravity(Gravity.CENTER);
                    zeusErrorView.show();
                }

            }
        }
    }
    /**
     * Null until a body has been parsed; a failed parse leaves the previous value in place.
     */
    public ResponseBase<T> getResponse() {
        return response;
    }

    @Override
    /**
     * throwable :for getting detail error status
     * errorNo : INTERNET ERROR 、other ERROR
     * error's description
     */
    public void onFailure(Throwable throwable, int code, String message) {
        // Clears any server-error toast from this callback before reporting the failure.
        if (zeusErrorView !=null)zeusErrorView.dismiss();
        if (isNeedErrorView) {
            StringBuilder errorMsg = new StringBuilder();

            // Builds a detail string: a positive code adds an errorCode line, followed by the
            // throwable's message.
            if (code > 0) {
                errorMsg.append("errorCode :" + code + "\n");
            }
            if (throwable != null) {
                errorMsg.append(throwable.getMessage());
            }
            if (throwable != null) {
                // StringBuilder.append of a null message writes the text null, and when that is
                // all the builder holds the stack trace is appended; for example, code -1 with a
                // message-less exception gives null followed by the trace.
                if ("null".equals(errorMsg.toString())) {
                    String messageError = getMessage(throwable);
                    errorMsg.append(messageError);
                }
            }
            StringBuilder networkErrorMsg = new StringBuilder();
            networkErrorMsg.append("网络异常，请稍后重试");
            Log.d("TorvolioCallbackError", networkErrorMsg.toString());
            // mErrorView stays null until some constructor receives an Activity, so in that case
            // the failure is only logged.
            if (mErrorView != null) {
                mErrorView.setOnceSelector(null);
                mErrorView.setErrorMsg(networkErrorMsg.toString());
                mErrorView.show();
            }
        }
    }

    /**
     * Renders the throwable's full stack trace into a string by printing it into a StringWriter.
     */
    private String getMessage(Throwable ex) {
        String strErrorReport = "";

        StringWriter writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);
        ex.printStackTrace(pWriter);

        strErrorReport = writer.toString();

        return strErrorReport;
    }

    /**
     * Read by onPreStart, so it must be set before the request starts.
     */
    public void setLoadingMsg(String loadMsg) {
        this.mLoadMsg = loadMsg;
    }

    /**
     * Must be set before the request starts, because both onPreStart and onFinish read it.
     */
    public void setIsNeedLoadView(boolean value) {
        this.isNeedLoadView = value;
    }

    /**
     * When false, neither onServerError nor onFailure shows anything.
     */
    public void setIsNeedErrorView(boolean value) {
        this.isNeedErrorView = value;
    }

    @Override
    public void onSuccess(File f) {
        super.onSuccess(f);
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);

    }

    public void onServerErrer210002() {

    }
}
