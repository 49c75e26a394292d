/*
 * Pages through the user's purchased tutoring orders from the tutor list endpoint, using the type
 * value myorder. requestFromTop resets the paging state and requestFromBottom keeps it. Both go
 * through doNet, whose success callback either replaces the list and rebinds the adapter or
 * appends the new page. The start and total fields decide when pull-up loading stops, and the view
 * is told about empty, error and finished states. Tapping a row opens that tutor's detail page in
 * a web view.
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
import com.torvolio.ui.tutoring.activity.TutorsListActivity;
import com.torvolio.ui.tutoring.adapter.TutoringOrdersAdapter;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.ui.tutoring.bean.TutorsListBean;
import com.torvolio.ui.tutoring.views.ITutoringOrdersView;
import com.torvolio.utils.XLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**  
* 辅导购买成功后，分页显示所有的订单
*/
public class TutoringOrdersPresenter
{
	private static final String TAG = TutoringOrdersPresenter.class.getSimpleName();

	private Context mContext;
	private ITutoringOrdersView mView;
	private TutoringOrdersAdapter mAdapter;

	/** 请求起始位置 */
	private int start = 0;
	/** 一页请求多少条数据 */
	private int count = 20;
	/** 总条数 */
	private int total = 0;
	/** 是否是在顶部请求，如果不是滑动的最底端 */
	private boolean mIsFromTop = false;
	
	/**
	 * Replaced by the first page on a top request and appended to on bottom requests;
	 * toTutorDetailsPage indexes into it.
	 */
	private ArrayList<Tutor> mList;

	public TutoringOrdersPresenter(Context context, ITutoringOrdersView view)
	{
		mContext = context;
		mView = view;
		mAdapter = new TutoringOrdersAdapter(context);
		mList = new ArrayList<Tutor>();
	}
	
	/**
	 * 从头请求数据
	 */
	public void requestFromTop()
	{
		XLog.d(TAG,  "requestFromTop");
		/* 重置参数信息 */
		start = 0;
		// Clearing total and start makes the next response rebuild the list from the first item.
		total = 0;
		count = 20;
		mIsFromTop = true;
		doNet();
	}

	public void requestFromBottom()
	{
		// Keeps start unchanged, so the request asks for the page that follows the last loaded
		// item.
		mIsFromTop = false;
		doNet();
	}

	/**
	 * 联网业务
	 */
	public void doNet()
	{
		final String url = Constant.URL.BaseUrl + "gettutorlist";

		XLog.d(TAG, "requestData");

		final HttpParams requestData = new HttpParams();
		requestData.put("start", String.valueOf(start));
		requestData.put("count", String.valueOf(count));
		// Asks the tutor list endpoint for the user's own orders, not for all tutors.
		requestData.put("type", "myorder");

		PipaApp.getHttpClient().get(url, requestData, new TorvolioHttpCallBack<TutorsListBean.TutorsList>(mContext, TutorsListBean.TutorsList.class)
		{
			{
				setIsNeedLoadView(false);
			}

			@Override
			public void onSuccess(TutorsListBean.TutorsList tutorsList)
			{
				// An empty page shows the empty state and leaves start and total unchanged.
				if (tutorsList.content.list.size() != 0)
				{
					total = tutorsList.content.total;

					if (mIsFromTop)
					{
						mView.setRefeshMode(PullToRefreshBase.Mode.BOTH);
						mList = tutorsList.content.list;
						mAdapter.setDatas(mList);
						mView.setAdapter(mAdapter);
						XLog.d(TAG, mList.toString());
					}
					else
					{
						mList.addAll(tutorsList.content.list);
						mAdapter.notifyDataSetChanged();
					}

					// Example: with a total of 45, pages of 20, 20 and 5 move start to 20, 40 and
					// 45.
					start += tutorsList.content.list.size();
					mView.loadFinish();
				}
				else
				{
					mView.setContentEmpty();
				}
				
				// When start reaches 45 it equals total, so only pull-down refresh stays enabled.
				// A first request that returns nothing also matches here, with both values at 0.
				if(start == total)
				{
					mView.setRefeshMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				mView.setErrorPageVisibility(View.GONE);
				mView.setRefreshComplete();
			}
			
			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2)
			{
				super.onFailure(arg0, arg1, arg2);
				
				// On failure start is not advanced, so a retry asks for the same page again.
				mView.setErrorPageVisibility(View.VISIBLE);
				mView.setRefreshComplete();
			}
		});
	}
	
	public void reload()
	{
		mView.preLoad();
		requestFromTop();
	}

	public void toTutorDetailsPage(int position)
	{
		MobclickAgent.onEvent(mContext,  mContext.getString(R.string.name_tutors_details_page)); 
		
		// position must be a valid index into mList, or get throws IndexOutOfBoundsException.
		String ta_url = mList.get(position).detail_url;
		XLog.d(TAG, ta_url);
		Intent intent = new Intent(mContext, IntegralWebViewActivity.class);
		Bundle bundle = new Bundle();
		// Passes the whole tutor object along with its detail URL to the web view screen.
		bundle.putSerializable(IntegralWebViewActivity.TUTOR, mList.get(position));
		intent.putExtras(bundle);
		intent.putExtra(IntegralWebViewActivity.URL, ta_url);
		intent.putExtra(IntegralWebViewActivity.BACK, true);
		mContext.startActivity(intent);
	}
	
	public void jumpToTutorsList(){
		Intent intent = new Intent(mContext, TutorsListActivity.class);
		mContext.startActivity(intent);
	}
}
