/*
 * Stores one bitmap per user, looked up by the id column set to SP's "user_id". getCache reads
 * synchronously on the caller's thread. cacheQRCode and cacheFailure run on a single background
 * thread, so writes and deletes apply in order. A read issued right after cacheQRCode may not see
 * the new bitmap yet.
 */
package com.torvolio.dao.modeldao;

import android.graphics.Bitmap;

import com.torvolio.application.PipaApp;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.XLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileqrcodeCache {
    private static final String tag = ProfileqrcodeCache.class.getSimpleName();

    // 数据库
    private static Dao db = Dao.create(PipaApp.getInstance());
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private ProfileqrcodeCache() {
    }

    // 二维码缓存记录
    public static class ProfileQRCode {
        private Bitmap bm;
        private String id;
    }

    // 读取二维码缓存
    public static Bitmap getCache() {
        String id = SP.create().get("user_id");
        List<ProfileQRCode> codes = db.selectDatas(ProfileQRCode.class, new String[] { "id" },
                new String[] { id });
        // Returns null when no row exists, and otherwise the bitmap of the first matching row.
        return codes == null||codes.size()<=0 ? null : codes.get(0).bm;

    }

    // 缓存二维码
    public static void cacheQRCode(final Bitmap bm) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String user_id = SP.create().get("user_id");
                ProfileQRCode code = new ProfileQRCode();
                code.id = user_id;
                code.bm = bm;
                List<ProfileQRCode> codes = db.selectDatas(ProfileQRCode.class, new String[] { "id" },
                        new String[] { user_id });
                // Updates the existing row for this user if there is one, and otherwise inserts a
                // new row.
                if (codes != null && codes.size() > 0) {
                    XLog.d(tag, "insert a new cache");
                    db.updateData(ProfileQRCode.class, code, new String[] { "id" }, new String[]{code.id});
                } else {
                    XLog.d(tag, "update a new cache");
                    db.insertData(ProfileQRCode.class, code);

                }


            }
        });
    }

    /**
     * 删除二维码缓存
     */
    public static void cacheFailure() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String user_id = SP.create().get("user_id");
                XLog.d(tag, " delete QRCoede -> " + user_id);
                db.deleteData(ProfileQRCode.class, new String[] { "id" },
                        new String[] { user_id });
            }
        });
    }

}
