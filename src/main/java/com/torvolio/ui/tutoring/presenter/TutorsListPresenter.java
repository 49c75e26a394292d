/*
 * Shows the list of tutors page by page, optionally narrowed by a recommendation id passed in by
 * the caller. requestFromTop resets start and total, requestFromBottom continues from start, and
 * both fetch through doNet. On success a top request replaces the list and rebinds the adapter,
 * while a bottom request appends the page. When the loaded count reaches the server total, the
 * refresh view switches to pull-from-start only. The other methods open the instructions screen or
 * the web detail page of a tapped tutor.
 */
package com.torvolio.ui.tutoring.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.tutoring.activity.IntroduceFunctionActivity;
import com.torvolio.ui.tutoring.adapter.TutorsListAdapter;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.ui.tutoring.bean.TutorsListBean;
import com.torvolio.ui.tutoring.views.ITutorsListView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**  
* 导师列表的   显示
*/
public class TutorsListPresenter
{
	
	private static final String TAG = TutorsListPresenter.class.getSimpleName();

	private Context mContext;
	private ITutorsListView mView;
	private ArrayList<Tutor> mList;
	private TutorsListAdapter mAdapter;
	/**
	 * Added to the request as app_recommend_id only when it is not empty.
	 */
	private String mRecommendId;
	
	/** 请求起始位置 */
	private int start = 0;
	/** 一页请求多少条数据 */
	private int count = 20;
	/** 总条数 */
	private int total = 0;
	/** 是否是在顶部请求，如果不是滑动的最底端 */
	private boolean mIsFromTop = false;
	
	public TutorsListPresenter(Context context, ITutorsListView view, String recommendId)
	{
		mContext = context;
		mView = view;
		mList = new ArrayList<Tutor>();
		mAdapter = new TutorsListAdapter(context);
		mRecommendId = recommendId;
	}
	
	/**
	 * 从头请求数据
	 */
	public void requestFromTop()
	{
		XLog.d(TAG, "requestFromTop");
		/* 重置参数信息 */
		start = 0;
		total = 0;
		// Resetting start to 0 makes the response replace the list instead of appending to it.
		count = 20;
		mIsFromTop = true;
		doNet();
	}
	
	public void requestFromBottom()
	{
		// Reuses the current start, so the next page follows the items already shown.
		mIsFromTop = false;
		doNet();
	}
	
	public void reload(){
		mView.preLoad();
		requestFromTop();
	}
	
	/**
	 * 联网业务
	 */
	public void doNet()
	{
		final String url =  Constant.URL.BaseUrl + "gettutorlist";		
		
		XLog.d(TAG, "requestData");

		final HttpParams requestData = new HttpParams();
		requestData.put("start", String.valueOf(start));
		requestData.put("count", String.valueOf(count));
		
		// Without a recommendation id the request returns the list without that filter parameter.
		if(!EmptyUtils.isEmpty(mRecommendId)){
			requestData.put("app_recommend_id", mRecommendId);
		}

		PipaApp.getHttpClient().get(url, requestData, new TorvolioHttpCallBack<TutorsListBean.TutorsList>(mContext, TutorsListBean.TutorsList.class)
		{
			{
				// The callback's own loading view is off; progress is reported through loadFinish
				// and setRefreshComplete.
				setIsNeedLoadView(false);
			}

			@Override
			public void onSuccess(TutorsListBean.TutorsList tutorsList)
			{
				super.onSuccess(tutorsList);
				XLog.d(TAG, "doNet onSuccess");
				XLog.d(TAG, tutorsList.content.list.toString());
				
				// An empty page calls noTutorsData and leaves start and total unchanged.
				if (tutorsList.content.list.size() != 0)
				{
					total = tutorsList.content.total;

					if (mIsFromTop)
					{
						mView.setRefeshMode(PullToRefreshBase.Mode.BOTH);
						// The list reference is replaced here, so later appends and
						// toTutorDetailsPage work on this page's list.
						mList = tutorsList.content.list;
						mAdapter.setDatas(mList);
						mView.setAdapter(mAdapter);
					}
					else
					{
						mList.addAll(tutorsList.content.list);
						mAdapter.notifyDataSetChanged();
					}

					// Example: with a total of 30, pages of 20 and 10 move start to 20 and then
					// 30.
					start += tutorsList.content.list.size();
				}
				else
				{
					mView.noTutorsData();
				}
				
				// At start 30 with a total of 30, pull-up loading is turned off. A first request
				// with no results also matches, because both values are 0.
				if(start == total)
				{
					mView.setRefeshMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				// Unlike the order list, loadFinish is called on every successful response,
				// including an empty page.
				mView.loadFinish();
				mView.setErrorPageVisibility(View.GONE);
				mView.setRefreshComplete();
			}
			
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2)
			{
				super.onFailure(arg0, arg1, arg2);
				XLog.d(TAG, "doNet onFailure");
				
				// start is not advanced on failure, so reload or another pull asks for the same
				// page.
				mView.setErrorPageVisibility(View.VISIBLE);
				mView.setRefreshComplete();
			}
		});
	}

	public void jumpToInstructions()
	{
		Intent intent = new Intent(mContext, IntroduceFunctionActivity.class);
		mContext.startActivity(intent);
		
	}
	
	public void toTutorDetailsPage(int position)
	{
		MobclickAgent.onEvent(mContext, mContext.getString(R.string.name_tutors_details_page));
		Intent intent = new Intent(mContext, IntegralWebViewActivity.class);
		Bundle bundle = new Bundle();
		// position must be a valid index into mList, or get throws IndexOutOfBoundsException.
		bundle.putSerializable(IntegralWebViewActivity.TUTOR, mList.get(position));
		intent.putExtras(bundle);
		intent.putExtra(IntegralWebViewActivity.URL, mList.get(position).detail_url);
		intent.putExtra(IntegralWebViewActivity.BACK, true);
		mContext.startActivity(intent);
	}
	
}
