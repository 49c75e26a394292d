/*
 * Static helpers that keep one cached record each for job, job fair and recommendation data in the
 * local database through Dao, using the app instance as context.
 */
package com.torvolio.ui.presenter.jobseeker;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobBean;
import com.torvolio.bean.jobbean.RecommendData;
import com.torvolio.dao.db.Dao;
import com.torvolio.ui.jobfair.bean.JobFairModule;

import java.util.List;

public class JobDataLogic {
    /**
     * Returns the first stored row, or null when the query gives null or no rows.
     */
    public static JobBean getJobData(){
        List<JobBean> datas = Dao.create(PipaApp.getInstance()).selectDatas(JobBean.class,null);
        if(datas != null && datas.size() > 0 ){
            return datas.get(0);
        }else {
            return null;
        }
    }

    /**
     * Clears the table named after the class before inserting, so the new record replaces whatever
     * was stored.
     */
    public static void saveJobData(JobBean data){
        Dao db = Dao.create(PipaApp.getInstance());
        db.deleteTable(JobBean.class.getSimpleName());
        db.insertData(JobBean.class, data);

    }

    /**
     * Same first-row-or-null read as getJobData, for job fair data.
     */
    public static JobFairModule getJobFairData(){
        List<JobFairModule> datas = Dao.create(PipaApp.getInstance()).selectDatas(JobFairModule.class,null);
        if(datas != null && datas.size() > 0 ){
            return datas.get(0);
        }else {
            return null;
        }
    }

    /**
     * Same clear-then-insert replacement as saveJobData.
     */
    public static void saveJobFairData(JobFairModule data){
        Dao db = Dao.create(PipaApp.getInstance());
        db.deleteTable(JobFairModule.class.getSimpleName());
        db.insertData(JobFairModule.class, data);

    }

    /**
     * Same first-row-or-null read, for recommendation data.
     */
    public static RecommendData getRecommendData(){
        List<RecommendData> datas = Dao.create(PipaApp.getInstance()).selectDatas(RecommendData.class,null);
        if(datas != null && datas.size() > 0 ){
            return datas.get(0);
        }else {
            return null;
        }
    }

    /**
     * Same clear-then-insert replacement, for recommendation data.
     */
    public static void saveRecommendData(RecommendData data){
        Dao db = Dao.create(PipaApp.getInstance());
        db.deleteTable(RecommendData.class.getSimpleName());
        db.insertData(RecommendData.class, data);

    }

}
