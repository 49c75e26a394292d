/*
 * Caches one page of recommended people per user, with its start, count and total values, keyed by
 * the "user_id" value in SP, for five minutes. Reads, cacheRecmans and cacheFailure run on the
 * caller's thread. Only removeFromCache uses the background executor, and it calls the same read
 * and write methods from there.
 */
package com.torvolio.dao.modeldao;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.bean.connbean.RecHumanIntro;
import com.torvolio.bean.localmodel.LocalRecmans;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecmansCacheUtils {

    private static final String tag = RecmansCacheUtils.class.getSimpleName();

    // 数据库操作类
    private static final Dao db = Dao.create(PipaApp.getInstance());

    private static final long CACHE_TIMER = 5 * 60 * 1000;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RecmansCacheUtils() {

    }

    /**
     * 获取本地推荐人缓存
     * 
     * @return
     */
    public static LocalRecmans getLocalRecmans() {
        LocalRecmans recmans = null;
        String userId = SP.create().get("user_id");
        XLog.d(tag, "getLocalRecmans userId --> " + userId);
        List<LocalRecmans> models = db.selectDatas(LocalRecmans.class,
                new String[] { "userId" },
                new String[] { userId });
        if (models != null && models.size() > 0) {
            XLog.d(tag, "getLocalRecmans Has Sql Data");
            recmans = (LocalRecmans) models.get(0);
            long currentMillions = System.currentTimeMillis();
            // Fresh only while strictly under 300000 ms old. Otherwise control falls through to
            // return null.
            if ((currentMillions - recmans.lastMillions) < CACHE_TIMER) {
                return recmans;
            }
        }

        return null;

    }

    /**
     * 缓存推荐人数据包
     * 
     * @param cache
     * @param start
     * @param count
     * @param total
     * @param mans
     */
    public static void cacheRecmans(LocalRecmans cache, int start, int count, int total,
            ArrayList<RecHumanIntro> mans) {
        // A null cache gets a new record, so the first page can be stored without a prior read.
        if (cache == null) {
            cache = new LocalRecmans();
        }

        String userId = SP.create().get("user_id");
        XLog.d(tag, "cacheRecmans userId --> " + userId);
        cache.userId = userId;
        cache.start = start;
        cache.count = count;
        cache.total = total;
        cache.mans = mans;
        cache.lastMillions = System.currentTimeMillis();

        // Updates the row when one exists for this user, and otherwise inserts it.
        List<LocalRecmans> models = db.selectDatas(LocalRecmans.class,
                new String[] { "userId" }, new String[] { userId });
        if (models == null || models.size() <= 0) {
            XLog.d(tag, "cacheRecmans Insert Sql Data");
            db.insertData(LocalRecmans.class, cache);
        } else {
            XLog.d(tag, "cacheRecmans Update Sql Data");
            db.updateData(LocalRecmans.class, cache, new String[] { "userId" },
                    new String[] { userId });
        }

    }

    // 从缓存中删除推荐人
    public static void removeFromCache(final HumanResponceIntro man) {

        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Removal uses HumanResponceIntro's equals and keeps the stored paging values. A
                // stale or missing cache means nothing is written.
                LocalRecmans cache = getLocalRecmans();
                if (cache != null) {
                    cache.mans.remove(man);
                    cacheRecmans(cache, cache.start, cache.count, cache.total, cache.mans);
                }
            }
        });

    }

    /**
     * 缓存失效
     */
    public static void cacheFailure() {
        String userId = SP.create().get("user_id");
        db.deleteData(LocalRecmans.class, new String[] { "userId" },
                new String[] { userId });

    }

}
