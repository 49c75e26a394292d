/*
 * Stores and reads RedPointRecordBean rows through the Dao, one per login user. getCachedata looks
 * a record up by login user and old version and remembers it in a static field; cacheChatInfo
 * inserts a record for a new login user, or updates the existing one only when its oldVersion
 * differs.
 */
package com.torvolio.dao.modeldao;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.RedPointRecordBean;
import com.torvolio.dao.db.Dao;
import com.torvolio.utils.EmptyUtils;

import java.util.List;

public class UserIdCache {
    /**
     * Holds the last lookup result, reset to null when no row matches.
     */
    private static RedPointRecordBean item = null;
    private static Dao msgDao = Dao.getInstance(PipaApp.getInstance().getApplicationContext());

    /**
     * An empty login name returns null without querying or touching the remembered item.
     */
    public static RedPointRecordBean getCachedata(String loginname, String oldversion) {
        RedPointRecordBean data = null;
        if (!EmptyUtils.isEmpty(loginname)) {
            if (!EmptyUtils.isEmpty(loginname)) {
                List<RedPointRecordBean> list = msgDao.selectDatas(RedPointRecordBean.class, new String[]{
                        "login_user", "oldVersion"}, new String[]{loginname, oldversion});
                if (list != null && list.size() > 0) {
                    item = list.get(0);
                } else
                    item = null;
            }
            data = item;
        }
        return data;
    }

    public static void cacheChatInfo(RedPointRecordBean item) {
        if (item != null) {
            List<RedPointRecordBean> redPointRecordList = msgDao.selectDatas(RedPointRecordBean.class, new String[]{
                    "login_user"}, new String[]{item.getLogin_user()});
            if (redPointRecordList != null && redPointRecordList.size() > 0) {
                RedPointRecordBean redPointRecordBean = redPointRecordList.get(0);
                // Null-aware comparison: two null versions count as equal, so no update is written
                // for them.
                if (redPointRecordBean.getOldVersion() == null ? item.getOldVersion() != null
                        : !redPointRecordBean.getOldVersion().equals(item.getOldVersion())) {
                    msgDao.updateData(RedPointRecordBean.class, item, new String[]{"login_user"}, new String[]{item.getLogin_user()});
                }
            } else {
                msgDao.insertData(RedPointRecordBean.class, item);
            }
        }
    }
}
