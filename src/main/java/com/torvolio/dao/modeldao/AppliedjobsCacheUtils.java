/*
 * Caches one applied-jobs record per user in SQLite, keyed by the user_id read from SP, and serves
 * it back only while it is under five minutes old. Callers read with getCacheAppliedJobs, which
 * returns null when nothing fresh exists. After a network fetch, they store through one of the
 * cacheJobs overloads. Each store stamps the current time and updates the user's row if one
 * exists, or inserts a new one. cacheFailer removes the user's row.
 */
package com.torvolio.dao.modeldao;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.localmodel.LocalAppliedjobs;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class AppliedjobsCacheUtils {

	/** TAG **/
	private static final String tag = AppliedjobsCacheUtils.class.getSimpleName();
	/** 缓存间隔时间 5分钟 **/
	private static final long CACHE_TIMER = 1000 * 60 * 5;
	/** Sqlite操作工具 **/
	private static Dao jobDb = Dao.create(PipaApp.getInstance());

	private AppliedjobsCacheUtils() {
	}

	/**
	 * 获取存储在Sqlite中的已经申请的Job列表
	 */
	public static LocalAppliedjobs getCacheAppliedJobs() {

		LocalAppliedjobs appliedJobs = null;
		/** 获取当前UserId **/
		String userId = SP.create().get("user_id");
		XLog.d(tag, "getCacheAppliedJobs userId --> " + userId);
		// Only the first matching row is used, even if several rows carry this userId.
		List<LocalAppliedjobs> models = jobDb.selectDatas(LocalAppliedjobs.class, new String[] { "userId" }, new String[] { userId });
		if (models != null && models.size() > 0) {
			
			XLog.d(tag, "getCacheAppliedJobs SQL Has Data");
			/** 取出来本地数据 **/
			appliedJobs = models.get(0);
			/** 存储数据 **/
			long resultTimer = appliedJobs.lastMillions;
			/** 当前时间 **/
			long currentMillions = System.currentTimeMillis();
			// Example: saved at 1,000,000 and now 1,200,000 gives 200,000 < 300,000, so the row is
			// returned. At 1,400,000 the gap is 400,000, so null is returned, while the stale row
			// stays in the table until the next store replaces it.
			if ((currentMillions - resultTimer) < CACHE_TIMER) {
				XLog.d(tag, "getCacheAppliedJobs SQL Data Is Timer");
			}else{
				appliedJobs = null;
			}
		} 
		return appliedJobs;
	}
	
	/**
	 * 存储网络获取的无缓存Job列表
	 * @param cache　缓存原数据
	 * @param start  分页
	 * @param count　分页
	 * @param total　分页
	 * @param jobs　　数据
	 */
	public static void cacheJobs(LocalAppliedjobs cache,int start,int count,int total,ArrayList<JobIntro> jobs){
		
		String userId = SP.create().get("user_id");
		XLog.d(tag, "cacheJobs userId --> " + userId);
		
		if (cache == null) {
			cache = new LocalAppliedjobs();
		} 
		cache.userId = userId;
		cache.start  = start;
		cache.count  = count;
		cache.total  = total;
		// Freshness is measured from this save time, not from when the data was fetched.
		cache.lastMillions = System.currentTimeMillis();
		cache.jobs = jobs;
		// An upsert keyed by userId, so each user keeps at most one row through this path.
		List<LocalAppliedjobs> models = jobDb.selectDatas(LocalAppliedjobs.class, new String[] { "userId" }, new String[] { userId });
		if (models != null && models.size() > 0) {
			XLog.d(tag, "cacheJobs Operation Update userId --> " + userId);
			jobDb.updateData(LocalAppliedjobs.class, cache, new String[] { "userId" }, new String[] { userId });
		} else {
			XLog.d(tag, "cacheJobs Operation Insert userId --> " + userId);
			jobDb.insertData(LocalAppliedjobs.class, cache);
		}
	}

	/**
	 * 重写的cacheJobs 存储网络获取的Job列表(新)
	 * @param cache　缓存原数据
	 * @param jobs　　数据
	 */
	public static void cacheJobs(LocalAppliedjobs cache,ArrayList<JobIntro> jobs){

		String userId = SP.create().get("user_id");
		XLog.d(tag, "cacheJobs userId --> " + userId);

		if (cache == null) {
			cache = new LocalAppliedjobs();
		}
		cache.userId = userId;
		cache.lastMillions = System.currentTimeMillis();
		cache.jobs = jobs;

		List<LocalAppliedjobs> models = jobDb.selectDatas(LocalAppliedjobs.class, new String[] { "userId" }, new String[] { userId });
		if (models != null && models.size() > 0) {
			XLog.d(tag, "cacheJobs Operation Update userId --> " + userId);
			jobDb.updateData(LocalAppliedjobs.class, cache, new String[] { "userId" }, new String[] { userId });
		} else {
			XLog.d(tag, "cacheJobs Operation Insert userId --> " + userId);
			jobDb.insertData(LocalAppliedjobs.class, cache);
		}
	}
	
	
	/**
	 * 将读取错误数据删除
	 */
	public static void cacheFailer(){
		
		String userId = SP.create().get("user_id");
		// Deletes every row for the current user, so the next getCacheAppliedJobs returns null.
		jobDb.deleteData(LocalAppliedjobs.class, new String[] { "userId" }, new String[] { userId });
	}
	
	
}
