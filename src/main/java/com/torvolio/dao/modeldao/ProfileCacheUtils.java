/*
 * Caches one profile record per user, keyed by the "user_id" value in SP, with a five-minute
 * validity window. getLocalProfile reads on the caller's thread. cacheProfile, updateCacheTimer
 * and cacheFailure queue their database work on one background thread, so they run in submission
 * order. A read made right after cacheProfile may still see the old row.
 */
package com.torvolio.dao.modeldao;

import android.database.sqlite.SQLiteDatabase;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.localmodel.LocalProfile;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.XLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 个人信息工具类
 * 
 */
public class ProfileCacheUtils {

    private static final String tag = ProfileCacheUtils.class.getSimpleName();

    // 数据库操作类
    private static Dao db = Dao.create(PipaApp.getInstance());

    // 缓存有效期
    private static final long CACHE_TIMER = 5 * 60 * 1000;

    // 副线程,进行IO操作,增删改
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ProfileCacheUtils() {

    }

    /**
     * 获得本地缓存
     * 
     * @return
     */
    public static LocalProfile getLocalProfile() {

        LocalProfile profile = null;
        String userId = SP.create().get("user_id");
        XLog.d(tag, "getLocalProfile UserId --> " + userId);
        List<LocalProfile> models = db.selectDatas(LocalProfile.class,
                new String[] { "userId" },
                new String[] { userId });
        if (models != null && models.size() > 0) {
            XLog.d(tag, "getLocalProfile Has SQL Data");
            profile = (LocalProfile) models.get(0);
            long currentMillions = System.currentTimeMillis();
            // The comparison is strict, so a record exactly 300000 ms old is already stale and the
            // method returns null.
            if ((currentMillions - profile.lastMillions) < CACHE_TIMER) {
                XLog.d(tag, "inTimer");
            } else {
                profile = null;
            }
        }

        return profile;

    }

    /**
     * 更新时间戳
     */
    public static void updateCacheTimer() {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                // The raw SQL runs only when the table exists, so a missing table skips the update
                // instead of executing against it.
                if (Dao.create(PipaApp.getInstance()).isTableExists(LocalProfile.class)) {
                    String userId = SP.create().get("user_id");
                    long currentMillions = System.currentTimeMillis();
                    // Only lastMillions changes. The table name is taken from the class's simple
                    // name, and the timestamp is bound as a string parameter.
                    String sql = "update " + LocalProfile.class.getSimpleName()
                            + " set lastMillions = ? where userId = ?";
                    SQLiteDatabase op_db = db.openDataBase();
                    op_db.execSQL(sql, new String[] { "" + currentMillions, userId });
                }
            }
        });

    }

    /**
     * 异步写入缓存
     * 
     * @param profile
     */
    public static void cacheProfile(final LocalProfile profile) {

        executor.execute(new Runnable() {

            @Override
            public void run() {
                String userId = SP.create().get("user_id");
                // The user id and time are stamped inside the task, so they reflect the moment the
                // write runs, not the moment it was queued.
                profile.userId = userId;
                profile.lastMillions = System.currentTimeMillis();
                List<LocalProfile> models = db.selectDatas(LocalProfile.class,
                        new String[] { "userId" }, new String[] { userId });
                if (models != null && models.size() > 0) {
                    db.updateData(LocalProfile.class, profile, new String[] { "userId" },
                            new String[] { userId });
                } else {
                    db.insertData(LocalProfile.class, profile);
                }
            }
        });

    }

    /**
     * 缓存失效
     */
    public static void cacheFailure() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                String userId = SP.create().get("user_id");
                db.deleteData(LocalProfile.class, new String[] { "userId" },
                        new String[] { userId });
            }
        });

    }
}
