/*
 * Loads one party's details for editing, fills the edit view with them, lets the user pick or
 * upload a logo, and publishes the edited party. requestBasicData fetches the details and hands
 * them to doData, which stores detailContent and the logo file name. isEdit and onBackPressed
 * compare the view's current values against that stored state. The logo field is shared by every
 * path: doData, the upload callbacks and the preset-image branch all write it, and savePost sends
 * it. savePost relies on checkEmpty setting isSend before it decides whether to post.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.net.URLUpload;
import com.torvolio.ui.campaign.bean.CampaignDetail;
import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.ui.campaign.iviews.IMySendCampaignEditView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MySendCampaignEditPresenter {
    private Activity mActivity;
    /**
     * The value sent as "logo" on publish. doData stores only the part after the last '/', so
     * "img/party/a.png" becomes "a.png". A successful upload stores the returned url, and a preset
     * image stores a fixed file name.
     */
    String logo;
    /**
     * Replaced by the ticket list from the detail response in requestBasicData.
     */
    private ArrayList<TicketBean> tickets = new ArrayList<>();
    private CampaignDetail.DetailData datas;
    /**
     * Parsed from the detail strings in doData; savePost does not send them.
     */
    private double longitude;
    private double latitude;
    private IMySendCampaignEditView iMySendCampaignEditView;
    private CampaignDetail.DetailContent detailContent;
    CustomLoadingDialog mLoadView;
    private ZeusLoadView loadView;
    private CustomErrorDialog errorDialog;
    private CustomErrorDialog customErrorDialog;
    /**
     * Result of the most recent checkEmpty run; savePost reads it right after calling checkEmpty.
     */
    private boolean isSend;
    private Dialog dialog;

    public MySendCampaignEditPresenter(Activity activity, IMySendCampaignEditView iMySendCampaignEditView) {
        mActivity = activity;
        this.iMySendCampaignEditView = iMySendCampaignEditView;
        mLoadView = new CustomLoadingDialog(mActivity);
        loadView = new ZeusLoadView(activity);
        loadView.setCancelable(false);
        // One shared, non-cancelable dialog that is reused for every validation message and upload
        // error; showDialog keeps it from being shown twice.
        errorDialog = new CustomErrorDialog(mActivity);
        errorDialog.setOnceSelector(null);
        errorDialog.setCancelable(false);
        errorDialog.setMsgCenter(true);
        errorDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * GETs the party by party_id from the view. A null response or null content is ignored, so
     * detailContent stays null and isEdit then treats the page as unchanged.
     */
    public void requestBasicData() {
        String url = Constant.URL.BaseUrl + "getpartydetail";
        HttpParams params = new HttpParams();
        params.put("party_id", iMySendCampaignEditView.getPartyId());
        PipaApp.getHttpClient().get(url, params, new TorvolioHttpCallBack<CampaignDetail.DetailData>(mActivity, CampaignDetail.DetailData.class) {

            {
                setIsNeedLoadView(false);
            }

            @Override
            public void onSuccess(CampaignDetail.DetailData data) {
                super.onSuccess(data);
                if (data != null && data.content != null) {
                    datas = data;
                    tickets = data.content.tickets;
                    doData(data.content);
                }
            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String content) {
                super.onFailure(error, errorCode, content);

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Requires non-null logo, longitude and latitude. parseDouble turns "125.3" into 125.3 and
     * throws NumberFormatException on text that is not a number. If the logo has no '/',
     * lastIndexOf gives -1 and substring(0) keeps the whole string.
     */
    public void doData(CampaignDetail.DetailContent detailContent) {
        this.detailContent = detailContent;
        String imageUrl = Constant.URL.ImageBaseUrl + detailContent.logo;
        iMySendCampaignEditView.loadBanner(imageUrl);
        logo = detailContent.logo.substring(detailContent.logo.lastIndexOf("/") + 1);
        iMySendCampaignEditView.setPageInfo(detailContent);
        longitude = Double.parseDouble(detailContent.longitude);
        latitude = Double.parseDouble(detailContent.latitude);
    }

    /**
     * Created when the presenter is constructed, so it posts to that thread's Looper. The upload
     * thread uses it to show dialogs and write logo there rather than on the worker thread.
     */
    Handler handler = new Handler();

    // id 为 -1 时上传自选图片，否则使用预置图片
    public void uploadPartyPicture(final File file, int id) {
        // -1 marks a user-chosen file that must be uploaded; any other id is a drawable resource
        // of a preset image.
        if (id == -1) {
            mLoadView.setMessage("正在上传...");
            mLoadView.setCancelable(false);
            mLoadView.setCanceledOnTouchOutside(false);
            mLoadView.show();
            // The upload is network I/O, so it runs on its own thread; everything that touches the
            // UI goes back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String postURL = Constant.URL.BaseUrl + "partyuploadlogo";
                    try {
                        URLUpload.uploadPartyPicture(postURL, file, new URLUpload.UploaderPartyCallback() {
                            @Override
                            public void onUploadSuccess(String result) throws JSONException {
                                // The loading dialog is dismissed before the body is parsed, so it
                                // closes on both the success and the error-code paths.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadView.dismiss();
                                    }
                                });
                                JSONObject content = new JSONObject(result);
                                // An error_code of 0 means success, and the new logo url is read
                                // from data.content.url. Any other code shows the server's "error"
                                // text.
                                int error_code = content.getInt("error_code");
                                if (error_code == 0) {
                                    final String logoUrl = content.getJSONObject("data")
                                            .getJSONObject("content").getString("url");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted rather than assigned directly, so logo is
                                            // only written on the handler's thread, like the
                                            // preset branch.
                                            logo = logoUrl;
                                        }
                                    });
                                } else {
                                    final String error = content.getString("error");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorDialog.setErrorMsg(error);
                                            errorDialog.show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onUploadError(final int responsecode) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Called with the HTTP response code, for example 500
                                        // shows "Connection Error 500".
                                        errorDialog.setErrorMsg("Connection Error " + responsecode);
                                        errorDialog.show();
                                        mLoadView.dismiss();

                                    }
                                });
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                errorDialog.setErrorMsg("Connection Error");
                                errorDialog.show();
                                mLoadView.dismiss();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                errorDialog.setErrorMsg("网络异常，请稍后重试");
                                errorDialog.show();
                                mLoadView.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Only these three drawables map to a logo name; any other id leaves logo unchanged.
            switch (id) {
                case R.drawable.iv_business:
                    logo = "conference.png";
                    break;
                case R.drawable.iv_subject:
                    logo = "salon.png";
                    break;
                case R.drawable.iv_outside:
                    logo = "outdoors.png";
                    break;
            }
        }
    }

    /**
     * When isEdit reports no change, the activity finishes at once. Otherwise a new two-button
     * dialog is built on each press; which == 1 only closes the dialog, and any other value
     * finishes the activity and drops the edits.
     */
    public void onBackPressed() {
        if (!isEdit()) {
            customErrorDialog = new CustomErrorDialog(mActivity, mActivity.getResources().getString(R.string.error_dialog_cancel),
                    mActivity.getResources().getString(R.string.error_dialog_determine));
            initErrorDialog();
            customErrorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1)
                        customErrorDialog.dismiss();
                    else {
                        mActivity.finish();
                    }
                }
            });
        } else {
            mActivity.finish();
        }
    }

    /**
     * Must run after customErrorDialog has been assigned. The click listener is attached right
     * after this shows the dialog.
     */
    private void initErrorDialog() {
        customErrorDialog.setCanceledOnTouchOutside(false);
        customErrorDialog.setErrorMsg(mActivity.getResources().getString(R.string.error_dialog_content));
        customErrorDialog.show();
    }

    /**
     * 上传修改展会信息
     */

    public void savePost() {
        // If validation fails, checkEmpty has already shown the message and isSend is false, so no
        // request is made.
        checkEmpty();
        if (isSend) {
            NetBaseHelper.setIsHide(true);
            // The request callback's own loading view is turned off below, so this view is shown
            // here by hand. Each failure path must dismiss it.
            loadView.loadingText("正在发布...").setLoading();
            String url = Constant.URL.BaseUrl + "publishparty";
            HttpParams params = new HttpParams();
            params.put("party_id", iMySendCampaignEditView.getPartyId());
            // Whatever logo holds at this moment is sent: the loaded file name, the uploaded url
            // or a preset name.
            params.put("logo", logo);
            params.put("people_num", iMySendCampaignEditView.getNum());
            params.put("description", iMySendCampaignEditView.getContent());
            PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(mActivity, Object.class) {

                {
                    setIsNeedLoadView(false);
                }

                @Override
                public void onSuccess(Object data) {
                    // The success state lasts 2000 ms, and the delayed finish uses the same 2000
                    // ms, so the activity closes as the success view goes away. setResult(-1) is
                    // Activity.RESULT_OK.
                    loadView.successText("发布成功").successDismissDelay(2000).successImageResource(R.drawable.icon_success_finish).setSuccessful();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.setResult(-1);
                            mActivity.finish();
                        }
                    }, 2000);
                }

                @Override
                public void onFailure(Throwable error, int errorCode, String content) {
                    super.onFailure(error, errorCode, content);
                    // Dismissed on failure because setLoading above left it on screen.
                    loadView.dismiss();
                }

                @Override
                public void onServerError(String errorMsg, int errorCode) {
                    super.onServerError(errorMsg, errorCode);
                    loadView.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * The checks run in order and only the first failure is shown. The people count must parse as
     * an int within 1 to 9999, so "0" and "10000" are rejected and "50" passes. isSend becomes
     * true only when every check passes.
     */
    private void checkEmpty() {
        isSend = false;
        if (EmptyUtils.isEmpty(logo)) {
            errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.compaign_send_logo_dialog));
            showDialog();
        } else if (EmptyUtils.isEmpty(iMySendCampaignEditView.getNum())) {
            errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.compaign_send_num_dialog));
            showDialog();
        } else if (!EmptyUtils.isEmpty(iMySendCampaignEditView.getNum()) && (Integer.parseInt(iMySendCampaignEditView.getNum()) > 9999 || Integer.parseInt(iMySendCampaignEditView.getNum()) < 1)) {
            errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.compaign_send_num_show_dialog));
            showDialog();
        } else if (EmptyUtils.isEmpty(iMySendCampaignEditView.getContent())) {
            errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.compaign_send_content_dialog));
            showDialog();
        } else {
            isSend = true;
        }
    }

    /**
     * Returns true when nothing has changed, that is when the count, description and logo all
     * equal the loaded values; any difference returns false. getContent must not be null. A url
     * stored by an upload matches only if it equals the loaded file name.
     */
    public boolean isEdit() {
        // Before doData has run there is nothing loaded to lose. The logo is compared by file
        // name, just as doData stores it.
        return detailContent == null || detailContent.people_num.equals(iMySendCampaignEditView.getNum()) && iMySendCampaignEditView.getContent().equals(detailContent.description) && logo.equals(detailContent.logo.substring(detailContent.logo.lastIndexOf("/") + 1));
    }

    /**
     * Checks isShowing first so a second validation call does not show the shared dialog again
     * while it is already open.
     */
    private void showDialog() {
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }
}
