/*
 * Presenter for the public job fair list. loadData only asks the view to start refreshing, while
 * requestFromTop sends the GET to "getjobfairlist" with the optional job, company and
 * recommendation filters. A successful response replaces the stored page, fills the DataAdapter
 * (one CommonJobFairAdapter per row) and hands it to the view. A server error calls onFaile, and
 * the finish callback calls refreshCompete. setOnItemPrese opens the detail screen for the tapped
 * item of the stored page.
 */
package com.torvolio.ui.jobfair.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.common.commoncache.ContentCacheUtils;
import com.google.gson.Gson;
import com.hs.hshttplib.HttpParams;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.jobfair.adapters.CommonJobFairAdapter;
import com.torvolio.ui.jobfair.bean.JobFairModuleBean;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.jobfair.iviews.ICommonJobFairView;
import com.torvolio.ui.presenter.common.DataAdapter;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.ui.presenter.common.ViewHolderItemView;
import com.torvolio.utils.EmptyUtils;

public class CommonJobFairPresent {

    private Activity mActivity;

    private ICommonJobFairView mView;

    private DataAdapter mAdapter;

    /**
     * Holds the most recently loaded page. It is null until a load succeeds, and setOnItemPrese
     * reads it without a check.
     */
    private JobFairModuleBean.DataBean data;

    private Gson gson=new Gson();

    /**
     * The job and company filters are null until setHasData is called. They are added only to
     * requests made after that call.
     */
    private String jobid,companyid,mRecommendId;


    public CommonJobFairPresent(Activity activity, ICommonJobFairView view,String recommend_id){

        this.mActivity=activity;
        this.mView=view;
        mRecommendId=recommend_id;
        // The factory gives the adapter a new CommonJobFairAdapter for each row.
        this.mAdapter=new DataAdapter(new ViewHolderItemView() {
            @Override
            public ViewHolder getItemView() {
                return new CommonJobFairAdapter(mActivity);
            }
        });

    }

    //要求刷新数据
    public void requestFromTop(){
        String url=Constant.URL.BaseUrl + "getjobfairlist";
        loadFromNet(url);
    }

    public void setOnItemPrese(int position){

        Bundle bundle=new Bundle();
        // The item is stored under h5_bean, whose value is "data". The position must be a valid
        // index into the stored content list.
        bundle.putSerializable(JobFairControllCenter.h5_bean,data.content.get(position));
        JobFairControllCenter.JumpToCommonJobFairDetailActivity(mActivity,bundle);

    }

    public void loadData(){
        mView.startRefresh();
    }


    private void setDataAdapter(String url,String json){

        JobFairModuleBean mDataBean = gson.fromJson(json, JobFairModuleBean.class);
        this.data = mDataBean.data;
        mAdapter.appendData(data.content,true);
        mView.setAdapter(mAdapter);

    }


    /**
     * 列表数据
     * @param url
     */
    private void loadFromNet(final String url){

        NetBaseHelper.setIsHide(true);
        HttpParams httpParams=new HttpParams();

        // Only non-empty values become query parameters, so an unset filter is left out of the
        // request.
        if(!EmptyUtils.isEmpty(jobid)){
            httpParams.put("job_id",jobid);
        }
        if(!EmptyUtils.isEmpty(companyid)){
            httpParams.put("company_id",companyid);
        }
        //推荐类型
        if(!EmptyUtils.isEmpty(mRecommendId)){
            httpParams.put("app_recommend_id",mRecommendId);
        }

        PipaApp.getHttpClient().get(url, httpParams, new TorvolioHttpCallBack<JobFairModuleBean.DataBean>(mActivity, JobFairModuleBean.DataBean.class) {

            //不需要父类去显示加载View
            {
                // This instance initializer runs when the callback is built, turning off the base
                // class's loading view before the request starts.
                setIsNeedLoadView(false);
            }

            @Override
            public void onCache(String cache, JobFairModuleBean.DataBean data) {
                super.onCache(cache, data);
                // The raw response is cached under the request URL only when it holds at least one
                // item, so an empty list is never stored.
                if (data!=null&&data.content!=null&&data.content.size()>0){
                    ContentCacheUtils.getInstance().putCache(url,cache);
                }

            }
            @Override
            public void onSuccess(JobFairModuleBean.DataBean data) {
                // Replacing the stored page keeps later item presses indexed against the list now
                // shown.
                CommonJobFairPresent.this.data=data;
                mAdapter.appendData(CommonJobFairPresent.this.data.content,true);
                mView.setAdapter(mAdapter);
            }

            @Override
            public void onServerError(String message, int errorCode) {
                super.onServerError(message, errorCode);
                // After the base class's error handling, the view is told the load failed.
                mView.onFaile();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Tells the view that the refresh started through loadData is complete.
                mView.refreshCompete();
            }

        });

    }

    /**
     * The values take effect on the next requestFromTop call, and an empty value drops that
     * filter.
     */
    public void setHasData(String jobid,String companyid){
        this.jobid=jobid;
        this.companyid=companyid;
    }

}
