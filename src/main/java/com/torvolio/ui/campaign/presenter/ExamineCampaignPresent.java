/*
 * Drives a screen that lists the sign-ups for one event, split into five status tabs, and lets the
 * user approve, reject, sign in, call or open each person. Tab loads go through getUrl, which
 * builds the paging and status parameters into the shared mParams, then loadFromNet, which fills
 * mAdapter and mData and rewrites the five tab labels with their counts. After a successful
 * approve, reject or sign-in, loadFromNetBack refreshes only the counts, and the affected row is
 * removed after a 2-second delay. A separate search dialog pages through the same endpoint with a
 * keyword, using its own adapter and list. It marks the main list for reload when it closes if a
 * search row was changed.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialogs.ZeusLoadView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.campaign.adapters.CampaignWaitMansAdapter;
import com.torvolio.ui.campaign.autoview.RefuseDialog;
import com.torvolio.ui.campaign.bean.CampaignMans;
import com.torvolio.ui.campaign.bean.CampaignMansResponseBean;
import com.torvolio.ui.campaign.iviews.IExamineCampaignView;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.presenter.common.DataAdapter;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.ui.presenter.common.ViewHolderItemView;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.SingleselectionsView;
import com.torvolio.widgets.view.CustomEditText;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every request shares the mutable fields below, so getUrl must run right before the request that
 * reads mParams.
 */
public class ExamineCampaignPresent {

    private IExamineCampaignView mView;
    private Activity mActivity;
    private ZeusLoadView mZeusLoadView;
    private DataAdapter mAdapter;
    private DataAdapter mSearchAdapter;
    /**
     * Sent as party_id on every list, approve and sign-in request.
     */
    private final String campaignData;

    /**
     * Rows currently shown in the main list, index-aligned with mAdapter so a click's position can
     * be used directly.
     */
    private ArrayList<CampaignMans> mData = new ArrayList<>();
    /**
     * Rows of the search dialog, index-aligned with mSearchAdapter; searchOcl positions refer to
     * this list.
     */
    private ArrayList<CampaignMans> mSearchData = new ArrayList<>();
    /**
     * Per-tab load state: set to 1 when a request fails and to 0 when a response has no list.
     */
    private int[] pageStatus = {0, 0, 0, 0, 0};
    /**
     * Tab of the most recent list request; approve, sign-in and search all act on this tab.
     */
    private int mTabIndex;
    /**
     * One row per tab: [0] is the server's count for that status, [1] the page size (10), and [2]
     * the number of pages requested so far.
     */
    private int[][] mLoadIndex = { // 上下的页码
            {0, 10, 0},
            {0, 10, 0},
            {0, 10, 0},
            {0, 10, 0},
            {0, 10, 0},
    };


    private int count = 10;

    private SingleselectionsView optionsDialog;
    private Drawable downDrawable;
    private Drawable upDrawable;
    ArrayList<String> optionsType;
    private String keyWord;
    private HttpParams mParams;

    private LayoutInflater inflater;
    private CustomEditText et_mobile;
    private PullToRefreshListView lv_search;
    private TextView tv_confirm;
    private Dialog dialog;
    /**
     * start is how many search rows have arrived and total is the server's total; when they match,
     * search paging stops.
     */
    private int start, total;
    /**
     * Pages of the current search already loaded, kept apart from the tab's own counter in
     * mLoadIndex.
     */
    private int searchPage;
    /**
     * Guards the search list's pull-to-load so a second pull cannot start another request while
     * one is running.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a search row is approved, rejected or signed in, so closing the search dialog
     * reloads the main tab.
     */
    private boolean needRefresh = false;


    /**
     * mView and mActivity are assigned before initDialogData because it uses both. Each list item
     * holder is made with the ocl click handler.
     */
    public ExamineCampaignPresent(IExamineCampaignView mView, Activity mActivity,
                                  String campaignData) {
        this.mView = mView;
        this.mActivity = mActivity;
        this.campaignData = campaignData;
        initDialogData();

        mZeusLoadView = new ZeusLoadView(mActivity);
        mAdapter = new DataAdapter(new ViewHolderItemView() {
            @Override
            public ViewHolder getItemView() {
                return new CampaignWaitMansAdapter(mActivity, ocl);
            }
        });
    }

    //  立即初始化选择列表
    private void initDialogData() {
        // Bottom-sheet picker of the five status tabs; choosing one retitles the screen and
        // switches the view to that tab index.
        optionsDialog = new SingleselectionsView(mActivity);
        optionsType = new ArrayList<>();
        // Label order must match the tab indexes used by getUrl's status switch and by the count
        // loop in the load callbacks.
        Collections.addAll(optionsType, new String[]{"待审核", "已通过", "已签到", "未通过", "取消报名"});

        optionsDialog.setOptions(optionsType);
        // Anchored to the bottom with the slide animation style, and closable by back or by
        // touching outside.
        optionsDialog.getWindow().setGravity(Gravity.BOTTOM);
        optionsDialog.setCancelable(true);
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.getWindow().setWindowAnimations(R.style.bottomDialogAnim);
        optionsDialog.setIsNeedHeightLighted(false);
        optionsDialog.setItemSelectedListener(new SingleselectionsView.itemSelectedListener() {
            @Override
            public void onItemSelected(String item, int position) {
                mView.setTitle(optionsType.get(position));
                mView.setSelection(position);

            }
        });
        // Both dismiss and cancel put the down arrow back, and show swaps in the up arrow, so the
        // title arrow tracks whether the picker is open.
        optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mView.setTitleDrawableRight(downDrawable);
            }
        });
        optionsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mView.setTitleDrawableRight(downDrawable);
            }
        });
        optionsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mView.setTitleDrawableRight(upDrawable);
            }
        });
        // The arrows are only used by the listeners after the dialog shows, so creating them after
        // the listeners are attached is still in time. Both get fixed 13x15 dp bounds.
        upDrawable = mActivity.getResources().getDrawable(R.drawable.arrow_up);
        upDrawable.setBounds(0, 0, DensityUtils.dp2px(13), DensityUtils.dp2px(15));
        downDrawable = mActivity.getResources().getDrawable(R.drawable.arrow_down);
        downDrawable.setBounds(0, 0, DensityUtils.dp2px(13), DensityUtils.dp2px(15));
        // Starts the title with the closed-picker arrow.
        mView.setTitleDrawableRight(downDrawable);
    }

    /**
     * Reloads a tab from its first page; fromTop set to true makes the result replace the list
     * instead of appending.
     */
    public void requestFromTop(int mTabIndex1, boolean fromTop) {
        this.mTabIndex = mTabIndex1;
        // Resets the page counter; getUrl then advances it to 1, giving offset 0.
        mLoadIndex[mTabIndex][2] = 0;
        String mUrl = getUrl(mTabIndex, true, false);
        loadFromNet(mUrl, mTabIndex, fromTop);
    }

    /**
     * Requests the tab's next page without resetting, e.g. after two pages the counter becomes 3
     * and the offset becomes 20.
     */
    public void requestFromBottom(int mTabIndex1, boolean fromTop) {
        this.mTabIndex = mTabIndex1;
        String mUrl = getUrl(mTabIndex, false, false);
        loadFromNet(mUrl, mTabIndex, fromTop);
    }

    /**
     * url carries no query parameters; the request takes its paging, status and party id from
     * mParams, so this must follow a getUrl call.
     */
    public void loadFromNet(String url, final int index, final boolean fromTop) {
        NetBaseHelper.setIsHide(true);
        PipaApp.getHttpClient().get(url, mParams, new TorvolioHttpCallBack<CampaignMansResponseBean.CampaignMansData>(
                mActivity, CampaignMansResponseBean.CampaignMansData.class) {

            {
                setIsNeedLoadView(false);
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String responseString) {
                super.onFailure(throwable, statusCode, responseString);
                mView.showError();
                // Marks the tab as failed; the rows already on screen are left as they are.
                pageStatus[index] = 1;
                changeDataError();
            }

            @Override
            public void onSuccess(CampaignMansResponseBean.CampaignMansData data) {
                // A response without a list leaves the adapter, mData and labels unchanged, and
                // only resets the tab's status.
                if (data != null && data.content != null && data.content.list != null) {
                    // Every response carries the counts for all five statuses, so all tab rows of
                    // mLoadIndex are refreshed, not just the requested one.
                    mLoadIndex[0][0] = data.content.statistics.signup_num;// 待审核
                    mLoadIndex[1][0] = data.content.statistics.approved_num;
                    mLoadIndex[2][0] = data.content.statistics.signin_num;
                    mLoadIndex[3][0] = data.content.statistics.reject_num;
                    mLoadIndex[4][0] = data.content.statistics.cancelled_num;
                    // A first-page load replaces the adapter contents and mData. A later page
                    // appends to both, keeping them index-aligned.
                    if (fromTop) {
                        mAdapter.appendData(data.content.list, true);
                        mData = data.content.list;
                    } else {
                        mAdapter.appendData(data.content.list, false);
                        mData.addAll(data.content.list);
                    }

                    // Passes the tab index so the view can attach the adapter to that tab.
                    mView.setAdapter(mAdapter, index);// 加载Adapter
                    // 更新主页的option，dialog显示的标题和每一项标签title
                    int end = 3; // 截取的字符个数
                    // Rebuilds each label from its bare name plus the new count. The last label's
                    // name is four characters and the others are three, so the old "(n)" suffix is
                    // cut away: a label showing 5 becomes its bare name plus "(7)" when the count
                    // is 7.
                    for (int k = 0; k < 5; k++) {
                        if (k == 4) {
                            end = 4;
                        }
                        // Throws if a label's trimmed text is shorter than end; the label list
                        // keeps each name at full length, so this holds as long as the names are
                        // not changed.
                        String newTitle = optionsType.get(k).trim().substring(0, end)
                                + "(" + mLoadIndex[k][0] + ")";
                        optionsType.set(k, newTitle);
                    }
                    optionsDialog.setOptions(optionsType);

                    // Only a fresh load retitles the screen; paging further keeps the title as it
                    // is.
                    if (fromTop) {
                        mView.setTitle(optionsType.get(index));// 更新主页option
                    }
                    // The pending count shown next to the title is refreshed on every tab except
                    // index 2.
                    if (index != 2) {
                        mView.setWaitNum(mLoadIndex[0][0]); // 更新未审核的数据高亮显示数字
                    }
                    // Closes the dialog field if a load finishes while it is showing.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    pageStatus[index] = 0;
                }

            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                mView.showError();
                pageStatus[index] = 1;
                changeDataError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and after failure alike, so the pull-to-refresh indicator
                // always stops.
                mView.refComplete(); // 停止刷新
            }


        });
    }

    /**
     * Called from every failure path; intentionally does nothing.
     */
    private void changeDataError() {
        // Rows stay on screen after a failed load, so mData is kept to match them.
    }

    /**
     * Refreshes only the per-status counts and tab labels after an action. It does not touch
     * mAdapter or mData, because the callers remove the acted-on row themselves.
     */
    public void loadFromNetBack(String url, final int index) {
        NetBaseHelper.setIsHide(true);
        PipaApp.getHttpClient().get(url, mParams, new TorvolioHttpCallBack<CampaignMansResponseBean.CampaignMansData>(mActivity,
                CampaignMansResponseBean.CampaignMansData.class) {


            {
                // Unlike loadFromNet, no loading or error view is shown, so this refresh runs
                // without the user seeing it.
                setIsNeedLoadView(false);
                setIsNeedErrorView(false);
            }

            @Override
            public void onSuccess(CampaignMansResponseBean.CampaignMansData data) {
                if (data != null && data.content != null && data.content.list != null) {
                    mLoadIndex[0][0] = data.content.statistics.signup_num;// 待审核
                    mLoadIndex[1][0] = data.content.statistics.approved_num;
                    mLoadIndex[2][0] = data.content.statistics.signin_num;
                    mLoadIndex[3][0] = data.content.statistics.reject_num;
                    mLoadIndex[4][0] = data.content.statistics.cancelled_num;

                    // 更新主页的option，dialog显示的标题和每一项标签title
                    int end = 3; // 截取的字符个数
                    for (int k = 0; k < 5; k++) {
                        if (k == 4) {
                            end = 4;
                        }
                        String newTitle = optionsType.get(k).trim().substring(0, end)
                                + "(" + mLoadIndex[k][0] + ")";
                        optionsType.set(k, newTitle);
                    }
                    // The screen title is not reset here; the delayed row removal in the callers
                    // calls setTitle with the updated label.
                    optionsDialog.setOptions(optionsType);
                } else {
                    pageStatus[index] = 0;
                }

            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String responseString) {
                super.onFailure(throwable, statusCode, responseString);
                // Failures only set the tab status; no error is shown to the user.
                pageStatus[index] = 1;
                changeDataError();
            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                pageStatus[index] = 1;
                changeDataError();
            }

        });
    }

    /**
     * Advances the tab's page counter and returns the base endpoint. All query values go into a
     * new mParams, which replaces the previous one.
     */
    public String getUrl(int index, boolean reset, boolean isSearch) {
        // 上拉加载的分页请求
        String url = Constant.URL.BaseUrl + "getpartysignupusers";

        // With reset the counter goes back to 0, so the increment below makes the request page 1.
        if (reset)
            mLoadIndex[index][2] = 0; //从零开始

        // Creating a new object drops the keyword of any earlier search, so a keyword is only sent
        // when isSearch is true.
        mParams = new HttpParams();
        mLoadIndex[index][2] += 1;
        // Page n starts at pageSize*(n-1): page 1 gives offset 0 and page 3 gives offset 20 with a
        // page size of 10.
        int offset = mLoadIndex[index][1] * (mLoadIndex[index][2] - 1);
        mParams.put("start", offset);
        mParams.put("count", mLoadIndex[index][1]);
        mParams.put("party_id", campaignData);

        if (isSearch) {
            mParams.put("keyword", keyWord);
        }

        // 页签对应的报名状态
        switch (index) {
            case 0:
                mParams.put("signup_status", "1");
                break;
            case 1:
                mParams.put("signup_status", "2");
                break;
            case 2:
                mParams.put("signup_status", "6");
                break;
            case 3:
                mParams.put("signup_status", "3");
                break;
            case 4:
                mParams.put("signup_status", "4");
                break;
            default:
                break;
        }

        return url;
    }

    /**
     * pos must be valid for the list it picks: the search rows when isSearch is true, otherwise
     * the main rows.
     */
    public void onItemPress(int pos, boolean isSearch) {
        // 跳转
        String user_id;
        String user_hash;
        if (isSearch) {
            user_id = mSearchData.get(pos).user_id;
            user_hash = mSearchData.get(pos).hash;
        } else {
            user_id = mData.get(pos).user_id;
            user_hash = mData.get(pos).hash;
        }
        // Opens the user's profile screen with the id and hash of the chosen row.
        JobFairControllCenter.JumpToOtheirUserInfo(mActivity, user_id, user_hash);
    }

    /**
     * Approves or rejects one sign-up. action is "approved" or "reject", and reason is sent only
     * when it is not null, that is only for rejections.
     */
    private void handleMans(int pos, String action, String reason, boolean isSearch) {
        String url = Constant.URL.BaseUrl + "approvepartysignup";
        NetBaseHelper.setIsHide(true);
        HttpParams params = new HttpParams();
        String user_id;
        if (isSearch) {
            user_id = mSearchData.get(pos).user_id;
        } else {
            user_id = mData.get(pos).user_id;

        }
        params.put("party_id", campaignData);
        params.put("member_id", user_id);
        params.put("action_type", action);
        // When reason is null the parameter is left out instead of being sent empty.
        if (reason != null)
            params.put("reject_reason", reason);

        // Shows the blocking progress view; each result path either turns it into a success notice
        // or dismisses it.
        mZeusLoadView.loadingText("正在请求...").setLoading();

        PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(mActivity, Object.class) {

            {
                setIsNeedLoadView(false);
            }

            @Override
            public void onSuccess(Object body) {
                String content;
                if ("approved".equals(action)) {
                    content = "通过成功";
                } else {
                    content = "已拒绝申请";
                }
                mZeusLoadView.successText(content).successDismissDelay(2000).
                        successImageResource(R.drawable.icon_success_finish).setSuccessful();

                // Saves the tab's page counter because getUrl with reset would leave it at 1.
                // Restoring it afterwards keeps later load-more requests at the right offset.
                int loaded = mLoadIndex[mTabIndex][2];
                // Refreshes the tab counts and labels in the background; the list itself is not
                // reloaded.
                loadFromNetBack(getUrl(mTabIndex, true, false), mTabIndex);// 重新加载数据
                mLoadIndex[mTabIndex][2] = loaded;
                // The 2000 ms delay matches the success notice's dismiss delay, so the row
                // disappears as the notice closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A search-row change flags needRefresh so the main tab reloads when the
                        // search dialog closes; the main list is not edited here.
                        if (isSearch) {
                            needRefresh = true;
                            mSearchData.remove(pos);
                            mSearchAdapter.removeItem(pos);
                        } else {
                            mData.remove(pos);
                            mAdapter.removeItem(pos);
                            // When the last visible row goes, the empty state is shown, and if no
                            // further pages remain the tab's count is set to 0.
                            if (mData.size() <= 0) {
                                mView.showNoData();
                                if (!getSizePage(mTabIndex)) {
                                    mLoadIndex[mTabIndex][0] = 0;
                                }
                            }
                            // Shows the label with the count from the refresh, if that refresh has
                            // returned by now.
                            mView.setTitle(optionsType.get(mTabIndex));
                        }

                    }
                }, 2000);

            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String responseString) {
                super.onFailure(throwable, statusCode, responseString);
                mZeusLoadView.dismiss();
            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                mZeusLoadView.dismiss();
            }

        });

    }

    // 拒绝并显示拒绝对话框
    private void refuseMans(final int pos, final boolean isSearch) {
        // 未通过页签下不能再拒绝
        if (mTabIndex != 3) {
            // Rejection asks for a reason first; the reject request is sent only on confirm. On
            // the rejected tab, index 3, nothing happens.
            final RefuseDialog dialog = new RefuseDialog(mActivity);
            dialog.setOnBtnClickListener(new RefuseDialog.onBtnClickListener() {
                @Override
                public void onConfirm(String content) {
                    dialog.dismiss();
                    // The text typed in the dialog becomes reject_reason.
                    handleMans(pos, "reject", content, isSearch);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * True when the server reports more rows than the pages loaded so far cover: with a count of
     * 25, a page size of 10 and 2 pages, 25 > 20, so more remain.
     */
    public boolean getSizePage(int index) {
        return mLoadIndex[index][0] > mLoadIndex[index][1] * mLoadIndex[index][2];
    }

    /**
     * Marks a member as signed in. On success it follows the same pattern as handleMans: a
     * background count refresh with the page counter kept, then row removal after 2 seconds.
     */
    private void SignIn(String memberid, final int postion, final boolean isSearch) {
        String url = Constant.URL.BaseUrl + "partysignin";
        NetBaseHelper.setIsHide(true);
        HttpParams params = new HttpParams();
        params.put("party_id", campaignData);
        params.put("member_id", memberid);
        mZeusLoadView.loadingText("正在请求...").setLoading();

        PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(mActivity, Object.class) {

            {
                setIsNeedLoadView(false);
            }

            @Override
            public void onSuccess(Object body) {
                mZeusLoadView.successText("签到成功").successDismissDelay(2000).
                        successImageResource(R.drawable.icon_success_finish).setSuccessful();
                // 延迟显示
                int loaded = mLoadIndex[mTabIndex][2];
                // getUrl with reset leaves the counter at 1, and the saved value is written back
                // on the next line.
                loadFromNetBack(getUrl(mTabIndex, true, false), mTabIndex);// 重新加载数据
                mLoadIndex[mTabIndex][2] = loaded;
                // Removal is delayed to match the 2-second success notice; search rows only flag
                // needRefresh for the main tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSearch) {
                            needRefresh = true;
                            mSearchData.remove(postion);
                            mSearchAdapter.removeItem(postion);
                        } else {
                            mData.remove(postion);
                            mAdapter.removeItem(postion);
                            if (mData.size() <= 0) {
                                mView.showNoData();
                                if (!getSizePage(mTabIndex)) {
                                    mLoadIndex[mTabIndex][0] = 0;
                                }
                            }
                            mView.setTitle(optionsType.get(mTabIndex));
                        }
                    }
                }, 2000);
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String responseString) {
                super.onFailure(throwable, statusCode, responseString);
                mZeusLoadView.dismiss();
            }

            @Override
            public void onServerError(String errorMsg, int errorCode) {
                super.onServerError(errorMsg, errorCode);
                mZeusLoadView.dismiss();
            }
        });
    }

    /**
     * Opens the status picker; its show listener swaps in the up arrow.
     */
    public void onTypefileterPressed() {
        optionsDialog.show();
    }

    /**
     * Handles clicks inside main-list items. Each clickable view carries its row position as an
     * Integer tag, and the view id picks the action.
     */
    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Throws if a clicked view has no tag, since the null cannot be unboxed to int.
            int pos = (int) view.getTag();
            switch (view.getId()) {
                case R.id.ll_refuse_layer:// 拒绝
                    refuseMans(pos, false);
                    break;
                case R.id.ll_pass:// 通过
                    handleMans(pos, "approved", null, false);
                    break;
                case R.id.rl_mans:// 跳转
                    onItemPress(pos, false);
                    break;
                case R.id.rl_sign_layer://签到
                    // Only the member id is passed; SignIn re-reads the main-list row by position
                    // when it removes it.
                    String member_id = mData.get(pos).user_id;
                    SignIn(member_id, pos, false);
                    break;
                case R.id.rl_tel://打开拨打电话
                    // Strips dashes and opens the dialer with the number filled in; no call is
                    // placed without the user.
                    String number = mData.get(pos).phone.replace("-", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Same actions as ocl, but positions index mSearchData and every action is passed isSearch set
     * to true.
     */
    View.OnClickListener searchOcl = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            switch (view.getId()) {
                case R.id.ll_refuse_layer:// 拒绝
                    refuseMans(pos, true);
                    break;
                case R.id.ll_pass:// 通过
                    handleMans(pos, "approved", null, true);
                    break;
                case R.id.rl_mans:// 跳转
                    onItemPress(pos, true);
                    break;
                case R.id.rl_sign_layer://签到
                    String member_id = mSearchData.get(pos).user_id;
                    SignIn(member_id, pos, true);
                    break;
                case R.id.rl_tel://打开拨打电话
                    String number = mSearchData.get(pos).phone.replace("-", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    break;

            }
        }
    };


    /**
     * Opens a full-width search dialog with its own adapter. Searches reuse the current tab's
     * status filter, with a page counter of their own in searchPage.
     */
    public void showSearch() {
        // A local dialog; the class's dialog field is not assigned here.
        final Dialog dialog = new Dialog(mActivity, R.style.noanimation);

        // The inflater is created once and reused when the search dialog is opened again.
        if (inflater == null) {
            inflater = LayoutInflater.from(mActivity);
        }
        View view = inflater.inflate(R.layout.activity_query_number, null);
        tv_confirm = (TextView) ViewFindUtils.findViewById(R.id.tv_confirm, view);
        et_mobile = (CustomEditText) ViewFindUtils.findViewById(R.id.et_mobile, view);
        et_mobile.setHint(mActivity.getResources().getString(R.string.campaign_string_search));
        // The keyboard's search key starts a fresh search from page 1.
        et_mobile.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchPressed();
                }
                // Returning false lets the default handling of the editor action continue.
                return false;
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes the dialog; the dismiss listener below decides
                // whether to reload.
                dialog.dismiss();
            }
        });
        lv_search = (PullToRefreshListView) ViewFindUtils.findViewById(R.id.lv_search, view);
        // Only pulling from the end is enabled, used to load further search pages.
        lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // Pull-to-load is ignored while a search page is still loading.
        lv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isRefreshing) {
                    isRefreshing = true;
                    requestMore();
                }
            }
        });
        dialog.setContentView(view);

        // 设置dialog的参数
        Rect rect = new Rect();
        Activity context = mActivity;
        // The visible frame's top is the height taken above the content, such as the status bar.
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getWidth();
        // Full screen width, and the screen height minus that top offset and 1 dp, so the dialog
        // fills the area below it.
        params.height = DensityUtils.getHeight() - rect.top - DensityUtils.dp2px(1);
        // No dimming, so the screen behind is not darkened.
        params.dimAmount = 0f;
        dialog.getWindow().setAttributes(params);
        // Reloads the current tab from page 1 only if a search row was acted on while the dialog
        // was open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (needRefresh) {
                    loadFromNet(getUrl(mTabIndex, true, false), mTabIndex, true);
                    needRefresh = false;
                }
            }
        });
        // Cleared on each open, so changes from an earlier search session do not trigger a reload.
        needRefresh = false;
        dialog.show();
        // A new adapter per dialog, built with searchOcl so clicks act on mSearchData.
        mSearchAdapter = new DataAdapter(new ViewHolderItemView() {
            @Override
            public ViewHolder getItemView() {
                return new CampaignWaitMansAdapter(mActivity, searchOcl);
            }
        });
        // The keyboard is requested after 500 ms, giving the dialog time to show first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputManager();
            }
        }, 500);
    }

    /**
     * Keyboard search always starts over at page 1.
     */
    public void onSearchPressed() {
        requestData(true);
    }

    /**
     * first starts again from page 1 and replaces the results. Otherwise the next page is
     * appended. An empty keyword shows a notice and stops loading more.
     */
    public void requestData(boolean first) {
        // Reads the keyword from the field each time, so paging uses whatever text is currently
        // typed.
        keyWord = et_mobile.getText().toString();
        // An empty field shows the empty-keyword notice and turns off pull-to-load instead of
        // sending a request.
        if (keyWord != null && keyWord.length() != 0) {
            if (first) {
                // A new search turns pull-to-load back on, since refreshComplete may have disabled
                // it.
                lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            // The tab counter is borrowed to build the search URL: set to 0 for a first search or
            // to searchPage otherwise, so getUrl's increment gives the right page. With searchPage
            // at 2 the next search page is 3, at offset 20.
            int loaded = mLoadIndex[mTabIndex][2];
            mLoadIndex[mTabIndex][2] = first ? 0 : searchPage;
            String searchUrl = getUrl(mTabIndex, false, true);
            // Restores the tab's own counter so searching does not shift the main list's paging.
            mLoadIndex[mTabIndex][2] = loaded;
            lodSearchFromNet(searchUrl, first);
        } else {
            CustomErrorDialog errorDialog = new CustomErrorDialog(mActivity);
            errorDialog.setOnceSelector(null);
            errorDialog.setErrorMsg(R.string.people_search_empty_notice);
            errorDialog.show();
            refreshComplete();
        }
    }


    /**
     * Like loadFromNet, this reads mParams as built just before by getUrl, so nothing may rebuild
     * mParams in between.
     */
    private void lodSearchFromNet(String url, final boolean first) {
        NetBaseHelper.setIsHide(true);
        PipaApp.getHttpClient().get(url, mParams, new TorvolioHttpCallBack<CampaignMansResponseBean.CampaignMansData>(
                mActivity, CampaignMansResponseBean.CampaignMansData.class) {

            {
                // Unlike the tab loads, searches show the loading view.
                setIsNeedLoadView(true);
            }

            @Override
            public void onSuccess(CampaignMansResponseBean.CampaignMansData data) {
                if (data != null && data.content != null && data.content.list != null) {
                    // start counts the rows received so far: it resets on a first page and grows
                    // by each page's size.
                    total = data.content.total;
                    start = (first ? 0 : start) + data.content.list.size();
                    // The page counter only moves forward after a successful response, so a failed
                    // page is asked for again on the next pull.
                    searchPage = first ? 1 : searchPage + 1;
                    // A first page replaces the adapter contents and sets the adapter on the list;
                    // later pages append to both the adapter and mSearchData.
                    mSearchAdapter.appendData(data.content.list, first);
                    if (first) {
                        mSearchData = data.content.list;
                        lv_search.setAdapter(mSearchAdapter);
                    } else {
                        mSearchData.addAll(data.content.list);
                    }
                    // After a first page this means no match; after later pages the list already
                    // holds rows, so the notice does not appear then.
                    if (mSearchData.size() == 0) {

                        CustomErrorDialog errorDialog = new CustomErrorDialog(mActivity);
                        errorDialog.setOnceSelector(null);
                        errorDialog.setErrorMsg(R.string.campaign_people_search_empty_result);
                        errorDialog.show();
                    }

                    // When every row has arrived, pull-to-load is turned off and the counters
                    // cleared: with a total of 15, pages of 10 and then 5 bring start to 15 and
                    // end paging.
                    if (start == total) {
                        refreshComplete();
                        start = 0;
                        total = 0;
                    } else {
                        // More rows remain, so only the running pull is finished and pull-to-load
                        // stays on.
                        if (isRefreshing) {
                            lv_search.onRefreshComplete();
                            isRefreshing = false;
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also runs on failure, clearing isRefreshing so the user can pull again.
                if (isRefreshing) {
                    lv_search.onRefreshComplete();
                    isRefreshing = false;
                }
            }
        });
    }


    /**
     * Loads the next search page, continuing from searchPage.
     */
    public void requestMore() {
        requestData(false);
    }

    /**
     * Ends any running pull and disables further pulls; a new search re-enables them.
     */
    public void refreshComplete() {
        lv_search.onRefreshComplete();
        // The search list stays disabled until requestData is called with first set to true.
        lv_search.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Asks the system to show the keyboard for the search field; any exception is printed and
     * ignored, so the dialog still works without it.
     */
    public void showInputManager() {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_mobile, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
