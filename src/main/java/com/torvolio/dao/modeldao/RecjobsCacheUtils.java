/*
 * Caches recommended jobs per user, keyed by the "user_id" value in SP, for five minutes.
 * getCacheRecedJobs reads synchronously. cacheJobs, appliedJob and cacheFailer queue their work on
 * one background thread.
 */
package com.torvolio.dao.modeldao;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.localmodel.LocalRecedjobs;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecjobsCacheUtils {

    private static final String tag = RecjobsCacheUtils.class.getSimpleName();
    private static Dao jobDb = Dao.create(PipaApp.getInstance());
    private static final long CACHE_TIMER = 5 * 60 * 1000;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RecjobsCacheUtils() {
    }

    /**
     * 获取缓存的推荐职位
     * 
     * @return
     */
    public static LocalRecedjobs getCacheRecedJobs() {
        LocalRecedjobs recedjobs = null;

        String userId = SP.create().get("user_id");
        List<LocalRecedjobs> models = jobDb.selectDatas(LocalRecedjobs.class,
                new String[] { "userId" },
                new String[] { userId });
        if (models != null && models.size() > 0) {
            recedjobs = (LocalRecedjobs) models.get(0);
            long currentMillions = System.currentTimeMillis();

            // A record 300000 ms old or older counts as stale, and null is returned.
            if ((currentMillions - recedjobs.lastMillions) >= CACHE_TIMER) {
                recedjobs = null;
            }
        }

        return recedjobs;
    }

    /**
     * 缓存推荐的职位
     * 
     * @param cache
     * @param jobs
     */
    public static void cacheJobs(final LocalRecedjobs cache, final ArrayList<JobIntro> jobs) {

        XLog.d(tag, "cacheJobs");
        executor.execute(new Runnable() {

            @Override
            public void run() {
                String userId = SP.create().get("user_id");
                // Fields are set inside the task, so the caller's cache object is changed later on
                // the background thread.
                cache.jobs = jobs;
                cache.userId = userId;
                cache.lastMillions = System.currentTimeMillis();
                cache.jobs = jobs;

                List<LocalRecedjobs> models = jobDb.selectDatas(LocalRecedjobs.class,
                        new String[] { "userId" }, new String[] { userId });

                if (models == null || models.size() <= 0) {
                    jobDb.insertData(LocalRecedjobs.class, cache);
                } else {
                    jobDb.updateData(LocalRecedjobs.class, cache, new String[] { "userId" },
                            new String[] { userId });
                }

            }
        });

    }

    /**
     * 申请职位，从缓存中删除
     */
    public static void appliedJob(final JobIntro job) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // This read runs on the executor thread. cacheJobs then queues a second task
                // behind the current one, so the write happens after this task ends. Removal uses
                // JobIntro's equals, and a stale or missing cache leaves the stored data
                // untouched.
                LocalRecedjobs cache = getCacheRecedJobs();
                if (cache != null) {
                    cache.jobs.remove(job);
                    cacheJobs(cache, cache.jobs);
                }

            }
        });

    }

    /**
     * 缓存失效
     */
    public static void cacheFailer() {

        executor.execute(new Runnable() {

            @Override
            public void run() {
                String userId = SP.create().get("user_id");
                jobDb.deleteData(LocalRecedjobs.class, new String[] { "userId" },
                        new String[] { userId });
            }
        });

    }
}
