/*
 * Bridge object exposed to a WebView's JavaScript: page scripts call its @JavascriptInterface
 * methods to open native screens through a JumpActivity, open a user's home page, or go back.
 * Role-dependent actions read user_type from SP, then either forward to the JumpActivity or show a
 * non-cancelable hint dialog on the UI thread. back() walks a fixed order of checks and either
 * steps back in WebView history or finishes the host activity. h5DidSignToday sets flags that make
 * finishing report RESULT_OK. setJumpActivity must be called before the page uses the forwarding
 * methods, and the context must be an Activity.
 */
package com.torvolio.ui.activity.integration.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.CompanyBean;
import com.torvolio.dao.sp.SP;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.activity.integration.data.RecordData;
import com.torvolio.ui.activity.jobseeker.JobseekerHrQuestion;
import com.torvolio.ui.activity.secretary.data.NoticeStringConstant;
import com.torvolio.ui.profilecenter.common.ui.HrMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.JsMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJavaScriptInterface {
    private WebView myWebView;
    Context mContext;
    private JumpActivity jumpActivity;
    private Activity activity;
    private SP sp = SP.create();
    private NoticeStringConstant noticeStringConstant = new NoticeStringConstant();
    private CompanyBean companyBean = null;
    /**
     * Set when the page reports a sign-in today; it is public and never cleared in this class.
     */
    public boolean isMustReload = false;
    /**
     * Set after back() steps back in WebView history; it is never cleared in this class.
     */
    public boolean isBack = false;
    /**
     * Last URL passed to setUrl; back() compares it with the company login page.
     */
    private String tempUrl;
    /**
     * When true, pressBack sets RESULT_OK before finishing.
     */
    boolean isNeedReload = false;

    /**
     * The non-cancelable dialog that tells a task doesn't fit the user's role. The page calls the
     * bridge on its own thread, so it is run on the UI thread, which a dialog needs.
     */
    private final Runnable showHrHint = new Runnable() {
        @Override
        public void run() {
            CustomErrorDialog errorDialog = new CustomErrorDialog(mContext);
            String errorMsg = mContext.getResources().getString(R.string.dialog_error_hr_hint);
            String errorBtn = mContext.getResources().getString(R.string.dialog_error_btn);
            errorDialog.setOnceSelector(errorBtn);
            errorDialog.setErrorMsg(errorMsg);
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);
            if (!errorDialog.isShowing())
                errorDialog.show();
            errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                @Override
                public void onClick(int position) {

                }
            });
        }
    };

    public MyJavaScriptInterface(Context context, WebView myWebView) {
        this.mContext = context;
        this.myWebView = myWebView;
        // The cast requires the context to be an Activity; with any other context, construction
        // throws ClassCastException.
        activity = (Activity) context;
    }

    public void setJumpActivity(JumpActivity jumpActivity) {
        this.jumpActivity = jumpActivity;
    }

    public void setUrl(String url) {

        this.tempUrl = url;
    }

    @JavascriptInterface
    public void addNewFriend(String json) throws JSONException {
        // Throws JSONException if json is malformed or lacks finish_num or total_num. getString
        // turns numeric values into text, so 3 arrives as "3".
        JSONObject jsonObject=new JSONObject(json);
        String finishNum=jsonObject.getString("finish_num");
        String totalNum=jsonObject.getString("total_num");
        Log.d("Magic","Interface  finishNum="+finishNum+"   total_num="+totalNum);
        jumpActivity.setJumpAddMansActivity(finishNum, totalNum);
    }
    @JavascriptInterface
    public void shareMelnofenApp(String json) throws JSONException {
        JSONObject jsonObject=new JSONObject(json);
        String finishNum=jsonObject.getString("finish_num");
        String totalNum=jsonObject.getString("total_num");
        jumpActivity.setJumpShareAppActivity(finishNum, totalNum);
    }
    @JavascriptInterface
    public void editUserAvatar(){
        jumpActivity.setJumpJsBasiceditEditActivity();
    }
    @JavascriptInterface
    public void placeTrainingOrder(){

        jumpActivity.buyCourseImmediately();
    }

    @JavascriptInterface
    public void editJobIntention() {

        // user_type is read from SP on each call. HR users see the hint, jobseekers and users with
        // no stored type open the expectation editor, and any other type does nothing.
        if (noticeStringConstant.hr.equals(sp.get("user_type"))) {
            activity.runOnUiThread(showHrHint);
        } else if (noticeStringConstant.jobseeker.equals(sp.get("user_type")) || EmptyUtils.isEmpty(sp.get("user_type"))) {
            jumpActivity.setJumpJsExpectionEditActivity();


        }

    }

    @JavascriptInterface
    public void editJobOrEduExperience() {
        // Unlike editJobIntention, an empty user_type does nothing here.
        if (noticeStringConstant.hr.equals(sp.get("user_type"))) {
            activity.runOnUiThread(showHrHint);
        } else if (noticeStringConstant.jobseeker.equals(sp.get("user_type"))) {
            jumpActivity.setJsProfileActivity_Version160();
        }
    }

    @JavascriptInterface
    public void identityAuthentication() {

        // The roles are reversed from the edit methods: HR users open verification, jobseekers get
        // the same hint dialog, and other types do nothing.
        if (noticeStringConstant.hr.equals(sp.get("user_type"))) {
            jumpActivity.setJumpHRVerifyActivity();
        } else if (noticeStringConstant.jobseeker.equals(sp.get("user_type"))) {

            activity.runOnUiThread(showHrHint);

        }
    }

    @JavascriptInterface
    public void nativeGoBack() {
        // WebView methods must be called on the UI thread, not the bridge's.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                back();
            }
        });
    }

    /**
     * 跳转到用户主页
     *
     * @param json 包含 id 与 hash 的 JSON
     * @throws JSONException
     */
    @JavascriptInterface
    public void goNativeUserMainPage(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String myId = SP.create().get("user_id");
        Intent intent;


        // Prefixing "" makes a numeric id compare as text, so an id of 42 matches a stored user_id
        // of "42".
        if(myId.equals(""+jsonObject.get("id"))){//进入自己首页

            String user_type = SP.create().get("user_type");
            // A missing type counts as jobseeker, and lowercasing lets "Jobseeker" match too;
            // every other type opens the HR home page.
            if (EmptyUtils.isEmpty(user_type)) {
                user_type = "jobseeker";
            }
            user_type = user_type.toLowerCase();

            if ("jobseeker".equals(user_type))//求职者
            {
                intent = new Intent(mContext, JsMyIndexActivity_Version160.class);

            } else {

                intent = new Intent(mContext, HrMyIndexActivity_Version160.class);

            }

        }else{//进入他人首页
            intent=new Intent(mContext, OtherUserIndexActivity_Version160.class);
            // Another user's page needs both id and hash; getString throws JSONException if either
            // one is missing.
            intent.putExtra("userid",jsonObject.getString("id"));
            intent.putExtra("hash",jsonObject.getString("hash"));
        }

        mContext.startActivity(intent);


    }
    @JavascriptInterface
    public void h5DidSignToday() {

        // Only sets flags; leaving later through pressBack then reports RESULT_OK.
        isMustReload = true;
        isNeedReload = true;
    }

    /**
     * Checks run in order. IntegralWebViewActivity's static mGoBack flag closes the screen at once
     * and marks JobseekerHrQuestion for refresh. The company login page closes without using
     * history. Otherwise the WebView steps back if it has history, and only an empty history
     * closes the screen.
     */
    public void back() {

        if (IntegralWebViewActivity.mGoBack) {

            JobseekerHrQuestion.needRef = true;
            pressBack();

        } else if (tempUrl != null && tempUrl.equals(RecordData.INTEGRAL_WEB_VIEW + "/index.php/apps/company/login")) {

            pressBack();

        } else if (myWebView.canGoBack()) {

            myWebView.goBack();
            // Records that this back press stayed inside the page instead of closing the screen.
            isBack = true;

        } else {

            pressBack();
        }
    }



    public void pressBack() {

        // Both branches finish the activity; they differ only in whether RESULT_OK is set first,
        // which depends on h5DidSignToday having run.
        if (isNeedReload) {
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        } else {

            ((Activity) mContext).finish();
        }
    }

}
