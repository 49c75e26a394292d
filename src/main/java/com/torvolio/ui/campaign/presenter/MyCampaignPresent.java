/*
 * Drives a screen with two tabs of campaign lists. Tab 0 is requested with type "mysignup" and tab
 * 1 with type "mypublish", both from the "getpartylist" endpoint and in pages of ten. Each tab's
 * items are cached in firstData or secondData and shown through its own DataAdapter, which is then
 * handed to the view. getUrl builds the shared params field and moves the tab's page counter, so
 * it must run just before each list request that reads params. Taps on list items go through ocl
 * to a management dialog, a review page or a leave flow; cancel and leave post to the server and
 * drop the item locally once the two-second success view has run.
 */
package com.torvolio.ui.campaign.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.common.dialogs.ZeusLoadView;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.campaign.adapters.MyCampaignAdapter;
import com.torvolio.ui.campaign.adapters.MySendCampaignAdapter;
import com.torvolio.ui.campaign.autoview.ActivityManagementDialog;
import com.torvolio.ui.campaign.bean.CampaignBean;
import com.torvolio.ui.campaign.bean.CampaignResponseBean;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.IMyCampaignView;
import com.torvolio.ui.presenter.common.DataAdapter;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.ui.presenter.common.ViewHolderItemView;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.DensityUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;

import java.util.ArrayList;

public class MyCampaignPresent {

	private Activity mActivity;
	private IMyCampaignView mView;
	/**
	 * Tab of the last load or refresh; onItemPress and ocl use it to decide which cached list a
	 * position refers to.
	 */
	private int mTabIndex;
	private ZeusLoadView mZeusLoadView;
	/**
	 * Cache behind tab 0: a refresh replaces it with the response list, load-more appends to it,
	 * and a failed request swaps in a new empty list.
	 */
	private ArrayList<CampaignBean> firstData = new ArrayList<CampaignBean>();
	private ArrayList<CampaignBean> secondData = new ArrayList<CampaignBean>();
	private DataAdapter mFirstAdapter;
	private DataAdapter mSecondAdapter;
	/**
	 * Rebuilt by every getUrl call and sent by both list requests; the dialog code uses a local of
	 * the same name, which leaves this field untouched.
	 */
	private HttpParams params;
	private com.torvolio.ui.campaign.autoview.ActivityManagementDialog activityManagementDialog;
	/**
	 * Per tab: set to 1 when a list request fails and to 0 when a response arrives without a list.
	 */
	private int[] pageStatus = { 0, 0 };
	// per tab: total, page size, current page
	private int[][] mLoadIndex = { { 0, 10, 0 }, { 0, 10, 0 } };

	/**
	 * Each adapter gets a factory that builds one item holder per row and passes ocl as the click
	 * listener; field initializers run before this body, so ocl is already set.
	 */
	public MyCampaignPresent(IMyCampaignView view, Activity activity) {
		this.mView = view;
		this.mActivity = activity;
		mZeusLoadView = new ZeusLoadView(mActivity);
		mFirstAdapter = new DataAdapter(new ViewHolderItemView() {
			@Override
			public ViewHolder getItemView() {
				return new MyCampaignAdapter(mActivity, ocl );
			}
		});
		mSecondAdapter = new DataAdapter(new ViewHolderItemView() {
			@Override
			public ViewHolder getItemView() {
				return new MySendCampaignAdapter(mActivity, ocl );
			}
		});

	}

	/**
	 * Always asks for page 1, because the counter is zeroed here before getUrl adds one; toref
	 * only decides whether the result replaces or extends the shown list.
	 */
	public void requestFromTop(int tabindex,boolean toref) {
		this.mTabIndex = tabindex;
		mLoadIndex[mTabIndex][2] = 0;
		loadFromNet(getUrl(mTabIndex,toref), mTabIndex,toref);
	}
	
	/**
	 * Asks for the next page: getUrl adds one to the counter, so after page 1 with size 10 this
	 * requests page 2 with start 10.
	 */
	public void requestFromBottom(int index,boolean toload) {
		this.mTabIndex = index;
		loadFromNet(getUrl(mTabIndex,toload), mTabIndex,toload);
	}
	
	/**
	 * Opens the details of the pressed campaign.
	 * 
	 * @param pos
	 */
	public void onItemPress(int pos) {
		// Resolves the press against whichever tab was loaded last, using that tab's cached list.
		switch (mTabIndex) {
		case 0:
			Bundle bundle = new Bundle();
			if (firstData != null && firstData.size() >= 0) {
				bundle.putString("party_id", firstData.get(pos).id);
				CampaignControllCenter.JumpToCampaignDetailsActivity(mActivity, bundle);
			}
			break;
		case 1:
			bundle = new Bundle();
			if (secondData != null && secondData.size() >= 0) {
				bundle.putString("party_id", secondData.get(pos).id);
				CampaignControllCenter.JumpToCampaignDetailsActivity(mActivity, bundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the cached list of the tab, or loads it from the network.
	 */
	public void loadData(int index) {
		// A non-empty cache is shown again without a request; otherwise the view shows its
		// first-load state and page 1 is fetched.
		mTabIndex = index;
		switch (index) {
		case 0:
			if (firstData != null && firstData.size() > 0) {
				setAdapter();
			} else {
				mView.showFirstLoadData();
				requestFromTop(index,true);
			}
			break;
		case 1:
			if (secondData != null && secondData.size() > 0) {
				setAdapter();
			} else {
				mView.showFirstLoadData();
				requestFromTop(index,true);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * setAdapter
	 */
	private void setAdapter() {
		// Passing true is the same flag loadFromNet uses on a refresh, so the adapter receives the
		// whole cached list rather than an extra page.
		switch (mTabIndex) {
		case 0:
			mFirstAdapter.appendData(firstData, true);
			mView.setAdapter(mFirstAdapter, mTabIndex);
			break;
		case 1:
			mSecondAdapter.appendData(secondData, true);
			mView.setAdapter(mSecondAdapter, mTabIndex);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the page for publishing a new campaign.
	 */
	public void jumpSend(){
		CampaignControllCenter.JumpToSendCampaignActivity(mActivity, null);
	}

	/**
	 * 
	 * @param url
	 * @param index
	 * @param toref true to replace the list, false to append a page
	 */
	public void loadFromNet(String url, final int index,final boolean toref) {
		// Needs params built by a getUrl call made just before it. Depending on toref, a success
		// either replaces or extends both the adapter and the cache. A failure clears the cache
		// and, on load-more, rolls back the page counter.
		NetBaseHelper.setIsHide(true);
		PipaApp.getHttpClient().get(url, params, new TorvolioHttpCallBack<CampaignResponseBean.CampaignData>(mActivity,
				CampaignResponseBean.CampaignData.class) {
			{
				// Instance initializer of the anonymous callback; it turns off the callback's own
				// loading view.
				setIsNeedLoadView(false);
			}

			@Override
			public void onSuccess(CampaignResponseBean.CampaignData data) {
				if (data != null && data.content != null && data.content.list != null) {
					// Stored total is what getSizePage compares against to decide whether more
					// pages remain.
					mLoadIndex[index][0] = data.content.total;
					switch (index) {
					case 0:
						if(toref){
							mFirstAdapter.appendData(data.content.list, true);
							firstData = data.content.list;
						}else{
							mFirstAdapter.appendData(data.content.list, false);
							firstData.addAll(data.content.list);
						}
		 				mView.setAdapter(mFirstAdapter, index);
						break;
					case 1:
						if(toref){
						mSecondAdapter.appendData(data.content.list, true);
						secondData = data.content.list;
						}else{
							mSecondAdapter.appendData(data.content.list, false);
							secondData.addAll(data.content.list);
						}
						mView.setAdapter(mSecondAdapter, index);
						break;
					default:
						break;
					}
				} else {
					// A response without a list leaves the cache, the adapter and the page counter
					// as they were.
					pageStatus[index] = 0;
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String responseString) {
				super.onFailure(error, statusCode, responseString);
				mView.showError();
				pageStatus[index] = 1;
				// Undoes the increment from getUrl. For example, a failed request for page 3 drops
				// the counter back to 2, so the next requestFromBottom asks for page 3 again with
				// start 20.
				if (!toref) {
					mLoadIndex[index][2] -= 1;
				}
				// With the cache emptied, the next loadData for this tab fetches again instead of
				// reusing stale data.
				changeDataError(index);
			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				mView.showError();
				pageStatus[index] = 1;
				if (!toref) {
					mLoadIndex[index][2] -= 1;
				}
				changeDataError(index);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Called after success as well as failure, so the view can end its refresh or
				// load-more state.
				mView.refComplete();
			}
		});
	}
	
	/**
	 * Assigns a fresh list rather than clearing the old one, so a list object already handed out
	 * elsewhere keeps its items.
	 */
	private void changeDataError(int index){
		switch (index) {
		case 0:
			firstData = new ArrayList<CampaignBean>();
			break;
		case 1:
			secondData = new ArrayList<CampaignBean>();
			break;
		default:
			break;
		}
	}
	/**
	 * Reloads the list of a tab without touching the view.
	 * 
	 * @param url
	 * @param index
	 */
	public void loadFromNetBack(String url, final int index) {
		// Refreshes only the cache and the stored total. The adapter and view are not touched, so
		// the new list appears on the next loadData for that tab. Like loadFromNet, it sends
		// whatever params the last getUrl built.
		NetBaseHelper.setIsHide(true);
		PipaApp.getHttpClient().get(url, params, new TorvolioHttpCallBack<CampaignResponseBean.CampaignData>(mActivity,
				CampaignResponseBean.CampaignData.class) {
			{
				setIsNeedLoadView(false);
				// Error views are also turned off, so a failure only empties the cache.
				setIsNeedErrorView(false);
			}
			
			@Override
			public void onSuccess(CampaignResponseBean.CampaignData data) {
				if (data != null && data.content != null && data.content.list != null) {
					mLoadIndex[index][0] = data.content.total;
					switch (index) {
					case 0:
						firstData = data.content.list;
						break;
					case 1:
						secondData = data.content.list;
						break;
					default:
						break;
					}
				} else {
					pageStatus[index] = 0;
				}
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String responseString) {
				super.onFailure(error, statusCode, responseString);
				pageStatus[index] = 1;
				changeDataError(index);
			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				pageStatus[index] = 1;
				changeDataError(index);
			}

		});
	}
	
	/**
	 * Computes the paging window from mLoadIndex. With page size 10, a refresh sets the page to 1
	 * and sends start 0, count 10; the next load-more sets page 2 and sends start 10, count 10.
	 */
	public String getUrl(int index,boolean toref) {
		String url = Constant.URL.BaseUrl + "getpartylist";
		params = new HttpParams();
		if(toref){
			mLoadIndex[index][2] = 0;
		}
		mLoadIndex[index][2]  += 1;
		// The start offset is page size times the page before the current one, so page 1 always
		// starts at 0.
		params.put("start", mLoadIndex[index][1] * (mLoadIndex[index][2] - 1 ));
		params.put("count", mLoadIndex[index][1]);
		switch (index) {
		case 0:
			params.put("type", "mysignup");
			break;
		case 1:
			params.put("type", "mypublish");
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * Places the management popup 15 dp below and to the left of the tapped view, pinned at
	 * top-right. When that would put its top too near the screen bottom, upDialogShow opens it
	 * above instead.
	 */
	private void campaignManagementDialogShow(View view, int pos) {
		activityManagementDialog = new ActivityManagementDialog(mActivity, pos,1);
		activityManagementDialog.setCampaignManagementActionListener(new ActivityManagementDialog.CampaignManagementActionListener() {
			@Override
			public void onEditPressed(int pos) {
				Bundle bundle = new Bundle();
				if (secondData != null && secondData.size() >= 0) {
					bundle.putString(CampaignControllCenter.partyIdKey, secondData.get(pos).id);
					CampaignControllCenter.JumpToMySendCampaignEditActivity(mActivity, bundle);
				}
			}

			@Override
			public void onCancelPressed(int pos) {
				toCancle(pos);
			}
		});
		activityManagementDialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
		// Local name shadows the params field; these are window layout attributes, not request
		// parameters.
		WindowManager.LayoutParams params = activityManagementDialog.getWindow().getAttributes();
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		params.x = DensityUtils.dp2px(15) + loc[0] - DensityUtils.dp2px(168);
		params.y = DensityUtils.dp2px(15) + loc[1];

		// If the popup's y offset lands within 100 dp of the screen height, it is shown above the
		// view. For example, with a 2000 px screen and 100 dp equal to 300 px, a y of 1750 exceeds
		// 1700 and takes the upward path.
		if (params.y > (AppInfoUtil.getScreenHeight() - DensityUtils.dp2px(100))) {
			upDialogShow(view, pos);
		} else {
			activityManagementDialog.getWindow().setAttributes(params);
			activityManagementDialog.show();
		}
	}

	/**
	 * Shows the management dialog above the pressed view.
	 */
	private void upDialogShow(View view, int pos) {
		// Same listeners and x offset as the downward popup, but the y offset is raised 120 dp so
		// the popup sits above the tapped view.
		ActivityManagementDialog viewDialogUP = new ActivityManagementDialog(mActivity, pos , 2);
		viewDialogUP.setCampaignManagementActionListener(new ActivityManagementDialog.CampaignManagementActionListener() {
			@Override
			public void onEditPressed(int pos) {
				Bundle bundle = new Bundle();
				if (secondData != null && secondData.size() >= 0) {
					bundle.putString(CampaignControllCenter.partyIdKey, secondData.get(pos).id);
					CampaignControllCenter.JumpToMySendCampaignEditActivity(mActivity, bundle);
				}
			}

			@Override
			public void onCancelPressed(int pos) {
				toCancle(pos);
			}
		});
		viewDialogUP.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
		WindowManager.LayoutParams paramsup = viewDialogUP.getWindow().getAttributes();
		int[] locs = new int[2];
		view.getLocationOnScreen(locs);
		paramsup.x = DensityUtils.dp2px(15) + locs[0] - DensityUtils.dp2px(168);
		paramsup.y = DensityUtils.dp2px(15) + locs[1] - DensityUtils.dp2px(120);
		viewDialogUP.getWindow().setAttributes(paramsup);
		viewDialogUP.show();
	}

	/**
	 * Each clickable row view must carry its list position as an Integer tag, or the cast fails.
	 * The management and review actions index secondData, while the leave action indexes
	 * firstData.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.fl_activity_management:
				campaignManagementDialogShow(v, pos);
				break;
			case R.id.fl_status_three:
				// Review is only opened from the published tab.
				if (mTabIndex != 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(CampaignControllCenter.campaign_id, secondData.get(pos).id);
					CampaignControllCenter.JumpToExamineCampaignActivity(mActivity, bundle);
				}
				break;
			case R.id.fl_status_four:
				toExit(pos);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks for confirmation before cancelling a published campaign.
	 */
	private void toCancle(final int pos) {

		// The wording depends on whether the campaign's payment is "0". Button value 1 just closes
		// the dialog, and any other value sends the cancel request.
		final CustomErrorDialog errorDialog = new CustomErrorDialog(mActivity, mActivity.getResources().getString(
				R.string.cancel), mActivity.getResources().getString(R.string.ok));
		if("0".equals(secondData.get(pos).payment)){
			errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.campaign_cancelled_prompt_for_free));
		}else{
			errorDialog.setErrorMsg(mActivity.getResources().getString(R.string.campaign_cancelled_prompt));
		}
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.show();

		errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
			@Override
			public void onClick(int obj) {
				if (obj == 1) {
					errorDialog.dismiss();
				} else {
					canclePost(pos);
				}

			}
		});
	}

	/**
	 * Cancels a published campaign on the server.
	 */
	private void canclePost(final int pos) {
		// Shows a loading view, then on success shows a success view for 2000 ms. After the same
		// delay the item is removed from both cache and adapter, so the list changes as the
		// success view goes away.
		String url = Constant.URL.BaseUrl + "cancelparty";
		NetBaseHelper.setIsHide(true);
		HttpParams params = new HttpParams();
		params.put("party_id", secondData.get(pos).id);
		mZeusLoadView.loadingText("正在请求...").setLoading();
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(mActivity, Object.class) {
			{
				setIsNeedLoadView(false);
			}

			@Override
			public void onSuccess(Object result) {
				mZeusLoadView.successText("取消成功").successDismissDelay(2000).successImageResource(R.drawable.icon_success_finish)
						.setSuccessful();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Removal is by the position captured when the dialog opened, not by id.
						secondData.remove(pos);
						mSecondAdapter.removeItem(pos);
						// Removing the last published campaign switches the view to its empty
						// state.
						if (secondData.size() <= 0) {
							mView.showNoData();
						}
					}
				}, 2000);
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String responseString) {
				super.onFailure(error, statusCode, responseString);
				mZeusLoadView.dismiss();
			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				mZeusLoadView.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}
	
	/**
	 * Asks for confirmation before leaving a joined campaign.
	 * 
	 * @param pos
	 */
	private void toExit(final int pos) {
		// The listener is set before the range check, but a position outside firstData returns
		// before any dialog is shown.
		final CustomErrorDialog errorDialog = new CustomErrorDialog(mActivity, mActivity.getResources().getString(
				R.string.cancel), mActivity.getResources().getString(R.string.ok));
		errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
			@Override
			public void onClick(int obj) {
				if (obj == 1) {
					errorDialog.dismiss();
				} else {
					exitPost(pos);
				}
			}
		});
		if (pos >= firstData.size()) {
			return;
		}
		String payment = firstData.get(pos).payment;
		String is_refundable =  firstData.get(pos).is_refundable;
		String errorMsg;
		// Free signups get the free prompt, paid refundable ones ("1") the refund prompt, and the
		// rest the non-refundable prompt.
		if("0".equals(payment)){
			errorMsg = mActivity.getResources().getString(R.string.campaign_cancelled_prompt_free);
		}else if("1".equals(is_refundable)){
			errorMsg = mActivity.getResources().getString(R.string.campaign_cancelled_prompt_refund);
		}else{
			errorMsg = mActivity.getResources().getString(R.string.campaign_cancelled_prompt_not_refund);
			errorDialog.setOnceSelector(null);
			// The replacement listener closes the dialog for every button, so in this branch
			// exitPost is never reached.
			errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
				@Override
				public void onClick(int obj) {
					errorDialog.dismiss();
				}
			});
		}
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setErrorMsg(errorMsg);
		errorDialog.show();

	}

	/**
	 * Posts the leave request for the tab 0 campaign at pos, with the same loading view and
	 * delayed removal as canclePost.
	 */
	private void exitPost(final int pos) {
		String url = Constant.URL.BaseUrl + "cancelpartysignup";
		NetBaseHelper.setIsHide(true);
		HttpParams params = new HttpParams();
		params.put("party_id", firstData.get(pos).id);
		mZeusLoadView.loadingText("正在请求...").setLoading();
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(mActivity, Object.class) {
			{
				setIsNeedLoadView(false);
			}
			@Override
			public void onSuccess(Object result) {
				mZeusLoadView.successText("退出成功").successDismissDelay(2000).successImageResource(R.drawable.icon_success_finish)
						.setSuccessful();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The id is read before removal. If the same campaign is in the published
						// list, its signup count drops by one so both tabs agree; only the first
						// match is changed.
						String id = firstData.get(pos).id;
						for (CampaignBean temp : secondData) {
							if (temp.id.equals(id)) {
								temp.signup_num--;
								break;
							}
						}
						firstData.remove(pos);
						mFirstAdapter.removeItem(pos);
						if (firstData.size() <= 0) {
							mView.showNoData();
						}
					}
				}, 2000);
			}

			@Override
			public void onFailure(Throwable error, int statusCode, String responseString) {
				super.onFailure(error, statusCode, responseString);
				mZeusLoadView.dismiss();
			}
			
			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				mZeusLoadView.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Reports whether more pages remain: with total 25 and page size 10, page 2 gives 25 > 20,
	 * true, and page 3 gives 25 > 30, false.
	 */
	public boolean getSizePage(int index){
		return (mLoadIndex[index][0] > mLoadIndex[index][1] * mLoadIndex[index][2]);
	}

}
