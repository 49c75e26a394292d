/*
 * Shows the app's shared loading and error feedback from static state, so every caller works with
 * the same loading dialog, error dialog and optional inline loading bar. codeError and netError
 * hide any loading UI and then show a message in the error dialog. startLoading shows either the
 * dialog or the inline bar, and loadingCompete hides them again. Before the dialogs are reused,
 * isContexTop compares the caller's context with the one each dialog was built for and drops both
 * dialogs on a mismatch. The handler moves the inline bar's height one step per message toward 40
 * dp or toward 0.
 */
package com.torvolio.net;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XLog;
import com.torvolio.utils.logicenter.UserCenter;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class NetBaseHelper {

    private static final String tag = NetBaseHelper.class.getSimpleName();
    /**
     * Built for one context and shared by all callers; isContexTop drops it when a different
     * context asks for it.
     */
    private static CustomLoadingDialog loadingDialog;
    private static CustomErrorDialog errorDialog;
    /**
     * When true, startLoading and loadStart show nothing.
     */
    private static boolean isCurrentHide;
    /**
     * Optional inline loading bar registered by setLoadView; while it is set, startLoading shows
     * it instead of the loading dialog.
     */
    private static View loadView;

    /**
     * Message codes for the handler: LOAD_START grows the bar and LOAD_FINISH shrinks it.
     */
    private static final int LOAD_START = 1;
    private static final int LOAD_FINISH = 2;
    /**
     * Text view with id tv_msg inside loadView, where startLoading's message is written.
     */
    private static TextView tvMsg;
    /**
     * Cancelled and cleared when an animation reaches its limit, and when loading starts or ends.
     */
    private static Timer timer;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that initialises
     * this class, so messages are handled there.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Each message moves the height by one step, so a full animation needs repeated
            // messages; loadView is read without a null check, so messages must only arrive after
            // setLoadView.
            ViewGroup.LayoutParams params = loadView.getLayoutParams();
            switch (msg.what) {
                case LOAD_START:
                    // Grows by 5 px per message and is clamped at 40 dp; if dp2px(40) is 120 px,
                    // growing from 0 takes 24 messages, and at the limit the timer is stopped.
                    if (params.height < DensityUtils.dp2px(40)) {
                        params.height += 5;
                        if (params.height > DensityUtils.dp2px(40))
                            params.height = DensityUtils.dp2px(40);
                        loadView.setLayoutParams(params);
                    } else {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    break;
                case LOAD_FINISH:
                    // Shrinks by 2 px per message down to 0, then stops the timer and hides the
                    // bar; from 120 px this takes 60 messages.
                    if (params.height > 0) {
                        params.height -= 2;
                        if (params.height < 0)
                            params.height = 0;
                        loadView.setLayoutParams(params);
                        loadView.postInvalidate();
                    } else {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        loadView.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Last context passed to startLoading or startLoadingWithNone.
     */
    private static Context nowContext;

    /**
     * Reads the "error" text from json and shows it in the shared error dialog, closing any open
     * one first. If the key is missing, the exception is logged and no dialog is shown.
     */
    public synchronized static void codeError(JSONObject json, Context context, final int errorCode) {
        isCurrentHide = false;
		// Ends any loading UI first so the error is not shown beneath it.
		loadingCompete();
		if (errorDialog != null && errorDialog.isShowing())
			errorDialog.dismiss();
		// If the cached dialogs belong to another context, isContexTop drops them and this call
		// shows nothing.
		if (isContexTop(context)) {
			try {
				String errorMsg = json.getString("error");
				// Setup runs only when the dialog is created, so a reused dialog keeps its earlier
				// settings.
				if (errorDialog == null) {
					errorDialog = new CustomErrorDialog(context);
					errorDialog.setMsgCenter(true);
                    errorDialog.setOnceSelector(null);
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(false);
				}
                // Code 150003 replaces the server's text with a fixed message.
                if (errorCode == 150003){
                    errorMsg = "绑定申请已发出，请稍后再尝试";
                }
				errorDialog.setErrorMsg(errorMsg);
				errorDialog.show();
                // This replaces the previous caller's listener; codes 20001 and 20004 trigger
                // logout, and any other code takes no action here.
                errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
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
                                // Logs out, then opens LoginActivity with MainOptimActivity named
                                // as its destination; REORDER_TO_FRONT brings an existing
                                // LoginActivity forward instead of stacking a new one.
                                UserCenter.logout();
                                intent = new Intent(context, LoginActivity.class);
                                intent.putExtra(LoginActivity.ARR_DST, MainOptimActivity.class.getCanonicalName()); // 设定登录后第一个启动的Activity类名称
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                context.startActivity(intent);
                                break;
                        }
                    }
                });
			} catch (Exception e) {
                XLog.e(tag, e);

			}
		}
	}

	/**
	 * Same flow as the JSON overload, but takes the text directly, so it cannot fail on a missing
	 * key.
	 */
	public synchronized static void codeError(String errorMsg, Context context, final int errorCode) {
		isCurrentHide = false;
		loadingCompete();
		if (errorDialog != null && errorDialog.isShowing())
			errorDialog.dismiss();
		if (isContexTop(context)) {
			try {
				if (errorDialog == null) {
					errorDialog = new CustomErrorDialog(context);
					errorDialog.setMsgCenter(true);
                    errorDialog.setOnceSelector(null);
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(false);
				}
				if (errorCode == 150003){
					errorMsg = "绑定申请已发出，请稍后再尝试";
				}
				errorDialog.setErrorMsg(errorMsg);
				errorDialog.show();
                errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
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
                                intent = new Intent(context, LoginActivity.class);
                                intent.putExtra(LoginActivity.ARR_DST, MainOptimActivity.class.getCanonicalName()); // 设定登录后第一个启动的Activity类名称
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                context.startActivity(intent);
                                break;
                        }
                    }
                });
			} catch (Exception e) {
                XLog.e(tag, e);

			}
		}
	}


	/**
	 * 提示网络超时，请重试!
	 *
	 */
	public synchronized static void netError(Context context, String... str) {
        XLog.d(tag, "NetError");
		loadingCompete();
		isCurrentHide = false;
		String msg = "网络超时，请重试!";
		// Any arguments replace the default text, each with a leading space; for example ("a","b")
		// gives " a b".
		if (str != null && str.length > 0){
			msg = "";
			for (int i = 0; i < str.length; i++) {
				msg += " " + str[i];
			}
		}
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        if (isContexTop(context)) {
            // A reused dialog keeps its earlier settings. Its text is changed and its listener is
            // replaced by one that takes no action.
            if (errorDialog != null) {
                errorDialog.setErrorMsg(msg);
                errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                    @Override
                    public void onClick(int buttonType) {
                    }
                });
                errorDialog.show();
            } else {
                // A dialog created here gets no cancel settings, unlike the ones codeError
                // creates.
                errorDialog = new CustomErrorDialog(context);
                errorDialog.setMsgCenter(true);
                errorDialog.setOnceSelector(null);
                errorDialog.setErrorMsg(msg);
                if (!errorDialog.isShowing())
                    errorDialog.show();
            }
        } else {
            if (errorDialog != null && errorDialog.isShowing())
                errorDialog.dismiss();
            // Here isContexTop has already cleared the cached dialogs, so a fresh dialog is built
            // for the new context and shown.
            errorDialog = new CustomErrorDialog(context);
            errorDialog.setMsgCenter(true);
            errorDialog.setOnceSelector(null);
            errorDialog.setErrorMsg(msg);
            errorDialog.show();

		}
	}

	/**
	 * True only while the loading dialog is on screen; the inline bar is not considered.
	 */
	public static boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Records the context without showing anything.
     */
    public static void startLoadingWithNone(Context context) {
	    nowContext = context;
    }

    /**
     * With the same context as the cached dialogs, any open dialog is closed first; with a
     * different context they were dropped, so a new loading dialog is built for this context. A
     * null msg gets a default text.
     */
    public synchronized static void startLoading(Context context, String msg) {

        XLog.d(tag, "startLoading()");
        if (isContexTop(context)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
        } else {
            nowContext = context;
        }
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        nowContext = context;
        if (!isCurrentHide) {
            if (msg == null)
                loadingDialog.setMessage("正在加载...");
            else
                loadingDialog.setMessage(msg);
            // The dialog is shown only when no inline bar is registered; loadStart returns at once
            // when there is no bar.
            if (!loadingDialog.isShowing() && loadView == null) {
                XLog.d(tag, "Custom LoadView Null");
                loadingDialog.show();
            }
            loadStart(msg);
        }
    }

    /**
     * Takes effect for the next startLoading; codeError, netError and loadingCompete reset it to
     * false.
     */
    public static void setIsHide(boolean isHide) {
        isCurrentHide = isHide;
    }

    /**
     * Clears the hide flag, dismisses the loading dialog while ignoring any failure to dismiss,
     * then hides the inline bar.
     */
    public synchronized static void loadingCompete() {
        isCurrentHide = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadCompete();

    }

    /**
     * Dismisses without checking isShowing, and leaves the inline bar and the hide flag unchanged.
     */
    public synchronized static void loadDismiss() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Returns true when each cached dialog is absent or was built for this exact context (compared
     * by reference). On any mismatch both dialogs are dropped, with the loading dialog dismissed
     * first if it is showing, so callers build new ones.
     */
    private static boolean isContexTop(Context context) {

        if (loadingDialog != null && loadingDialog.getContentContext() != context) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            loadingDialog = null;
            errorDialog = null;
            return false;
        } else if (errorDialog != null
                && errorDialog.getContentContext() != context) {
            loadingDialog = null;
            errorDialog = null;
            return false;
        } else {
            return true;
        }
    }

    /**
     * tvMsg is updated only for a non-null view; passing null turns off the inline bar but keeps
     * the old tvMsg.
     */
    public static void setLoadView(View loadView) {
        NetBaseHelper.loadView = loadView;
        if (loadView != null)
            tvMsg = (TextView) ViewFindUtils.findViewById(R.id.tv_msg, loadView);
    }

    /**
     * Shows the bar at its full 40 dp at once and cancels any running animation; an empty msg
     * keeps the previous text.
     */
    private synchronized static void loadStart(String msg) {
        if (loadView == null || isCurrentHide)
            return;
        XLog.d(tag, "load start");
        if (timer != null) {
            timer.cancel();
            timer = null;
            loadView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = loadView.getLayoutParams();
        params.height = DensityUtils.dp2px(40);
        loadView.setLayoutParams(params);
        loadView.setVisibility(View.VISIBLE);
        if (!EmptyUtils.isEmpty(msg))
            tvMsg.setText(msg);
        loadView.invalidate();
    }

    /**
     * Builds both dialogs for one context with the centred-message setup used by the error paths.
     */
    private static void init(Context context) {
        loadingDialog = new CustomLoadingDialog(context);
        errorDialog = new CustomErrorDialog(context);
        errorDialog.setMsgCenter(true);
        errorDialog.setOnceSelector(null);
    }

    private static void reset() {
        loadingDialog = null;
        errorDialog = null;
    }


    /**
     * Stops any animation and hides the inline bar; a bar whose height is 0 or less is left as it
     * is.
     */
    private synchronized static void loadCompete() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        XLog.d(tag, "Loading End");
        if (loadView == null || loadView.getLayoutParams().height <= 0) {
            return;
        }
        loadView.setVisibility(View.GONE);
    }


}
