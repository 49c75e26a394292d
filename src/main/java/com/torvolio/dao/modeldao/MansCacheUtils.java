/*
 * Caches one contact list per user in the local database, keyed by the "user_id" value in SP, and
 * prepares it for an alphabetical index. getLocalMans returns the stored record only while it is
 * at most five minutes old. handleMans and handleMansNew take fresh entries and give each one a
 * startsKey derived from its name's pinyin. They then either write the whole record on the
 * single-thread executor through cacheLocalMans, or only refresh its timestamp through
 * updateCacheTimer. convertLocals groups entries by startsKey, and MansSort orders them with "#"
 * keys last.
 */
package com.torvolio.dao.modeldao;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.bean.localmodel.LocalSortedMans;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.CharacterParser;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;
import com.torvolio.utils.share.PinYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录工具类
 * 
 */
public class MansCacheUtils {

    private static final String tag = MansCacheUtils.class.getSimpleName();
    private static CharacterParser characterParser = CharacterParser.getInstance();
    // 数据库操作类
    private static Dao db = Dao.create(PipaApp.getInstance());
    // 缓存有效期
    private static long CACHE_TIME = 5 * 60 * 1000;
    // 副线程,用来进行IO操作,增删改查
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 获取本地缓存
     * 
     * @return
     */
    public static LocalSortedMans getLocalMans() {

        LocalSortedMans mans = null;
        // The row is chosen by whichever user_id SP holds at call time, so each signed-in user
        // reads a separate record.
        String userId = SP.create().get("user_id");
        List<LocalSortedMans> datas = db.selectDatas(LocalSortedMans.class,
                new String[] { "userId" },
                new String[] { userId });

        if (datas != null && datas.size() != 0) {

            LocalSortedMans cache = (LocalSortedMans) datas.get(0);
            XLog.d(tag, "Has Cache Data");
            long currentMillions = System.currentTimeMillis();

            // For example, a record stamped at 1000000 ms is returned until now reaches 1300000.
            // After that the method returns null, but the row stays in the database.
            if ((currentMillions - cache.lastUpdateMillions) <= CACHE_TIME) {
                XLog.d(tag, "Has Cache Data In Timer");

                mans = (LocalSortedMans) datas.get(0);
            }

        }

        return mans;
    }

    /**
     * 获取本地缓存,type为1003时先移除指定用户
     * 
     * @return
     */
    public static LocalSortedMans getLocalMans(String user_id, int type) {

        LocalSortedMans mans = null;
        String userId = SP.create().get("user_id");
        List<LocalSortedMans> datas = db.selectDatas(LocalSortedMans.class,
                new String[] { "userId" },
                new String[] { userId });

        if (datas != null && datas.size() != 0) {

            // With type 1003, only the first entry whose memberid, as a string, equals user_id is
            // removed. The break stops the loop once the list has shrunk. The removal changes only
            // the loaded object, and this method does not write it back. It happens before the
            // freshness check.
            if (type == 1003) {
                int j = datas.get(0).mans.size();
                for (int i = 0; i < j; i++) {
                    if (String.valueOf(datas.get(0).mans.get(i).memberid).equals(user_id)) {
                        datas.get(0).mans.remove(i);
                        break;
                    }
                }
            }

            LocalSortedMans cache = (LocalSortedMans) datas.get(0);
            XLog.d(tag, "Has Cache Data");
            long currentMillions = System.currentTimeMillis();

            if ((currentMillions - cache.lastUpdateMillions) <= CACHE_TIME) {
                XLog.d(tag, "Has Cache Data In Timer");

                mans = (LocalSortedMans) datas.get(0);
            }

        }

        return mans;

    }

    /**
     * 转化为map结构
     * 
     * @param sortedMans
     * @return
     */
    public static TreeMap<String, ArrayList<HumanResponceIntro>> convertLocals(
            LocalSortedMans sortedMans) {

        TreeMap<String, ArrayList<HumanResponceIntro>> map = null;
        // An absent or empty list yields null rather than an empty map, so callers must check for
        // null.
        if ((sortedMans.mans == null) || (sortedMans.mans.size() == 0)) {
            map = null;
        } else {
            // A TreeMap keeps keys in String order, so "#" comes before "A". Within each key,
            // entries keep the order they had in the list.
            map = new TreeMap<String, ArrayList<HumanResponceIntro>>();
            for (HumanResponceIntro temp : sortedMans.mans) {
                ArrayList<HumanResponceIntro> temps = map.get(temp.startsKey);
                if (temps == null) {
                    temps = new ArrayList<HumanResponceIntro>();
                    temps.add(temp);
                    map.put(temp.startsKey, temps);
                } else {
                    temps.add(temp);
                }
            }

        }

        return map;

    }

    /**
     * 缓存组合
     * 
     * @param mans
     * @param localMans
     * @return
     */
    public static boolean handleMans(List<HumanResponceIntro> mans, LocalSortedMans localMans) {

        boolean isNeedCache = false;

        // An empty or missing stored list forces a full write, even when no new entries arrive.
        if (localMans.mans == null || localMans.mans.size() == 0) {
            isNeedCache = true;
        }

        // Matches exactly one ASCII letter. Any other first character, such as a digit, maps to
        // "#".
        Pattern p = Pattern.compile("[a-zA-Z]{1}");
        Matcher matcher = null;
        String sortString = null;
        // 更新排序数据
        for (int i = 0; i < mans.size(); i++) {

            HumanResponceIntro sortModel = mans.get(i);
            // Only names that begin with a space are cleaned, and then every space is removed, so
            // " Ab Cd" becomes "AbCd". A name with inner spaces but no leading space is left as it
            // is.
            if (sortModel.name.startsWith(" ")) {
                sortModel.name = sortModel.name.replaceAll(" ", "");
            }

            String pinyin;
            if (!EmptyUtils.isEmpty(sortModel.name)) {
                // 每个名字对应要有一个拼音
                pinyin = PinYinUtil.getPingYinMans(sortModel.name);
                // Uses the upper-cased first character of the pinyin, so pinyin "zhao" gives "Z".
                // An empty name goes straight to "#".
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "#";
            }

            matcher = p.matcher(sortString);

            if (matcher.matches()) {
                sortModel.startsKey = sortString;
            } else {
                sortModel.startsKey = "#";
            }

            // 缓存数据
            if (localMans.mans == null) {
                isNeedCache = true;
                localMans.mans = new ArrayList<HumanResponceIntro>();
                localMans.mans.add(sortModel);

            } else {
                // List.contains relies on HumanResponceIntro's equals to decide whether an entry
                // is already cached. Only entries not already present set isNeedCache and are
                // appended, so existing entries are never replaced here.
                if (!localMans.mans.contains(sortModel)) {
                    isNeedCache = true;
                    localMans.mans.add(sortModel);
                }
            }

        }

        // A full write stamps the time and queues an asynchronous upsert. Otherwise
        // updateCacheTimer runs synchronously and passes the whole object to db.updateData.
        if (isNeedCache) {
            cacheLocalMans(localMans);
        } else {
            updateCacheTimer(localMans);
        }
        return isNeedCache;
    }

    /**
     * 缓存组合通讯录
     * 
     * @param mans
     * @param localMans
     * @return
     */
    public static boolean handleMansNew(ArrayList<HumanResponceIntro> mans, LocalSortedMans localMans) {

        boolean isNeedCache = false;

        if (localMans.mans == null || localMans.mans.size() == 0) {
            isNeedCache = true;
        }

        // 更新排序数据
        for (int i = 0; i < mans.size(); i++) {

            if (mans.get(i).name.startsWith(" ")) {
                mans.get(i).name = mans.get(i).name.replaceAll(" ", "");
            }

            if (!EmptyUtils.isEmpty(mans.get(i).name)) {
                mans.get(i).startsKey = PinYinUtil.getPingYinDivider(mans.get(i).name);
            } else {
                mans.get(i).startsKey = PinYinUtil.getPingYinDivider(mans.get(i).name);
            }

        }

        // MansSort reads startsKey.charAt(0), so every entry needs a non-empty startsKey before
        // this call.
        Collections.sort(mans, new MansSort());

        // The stored list is replaced, not merged, so afterwards it holds exactly the sorted input
        // in MansSort order.
        if (localMans.mans == null) {
            localMans.mans = new ArrayList<HumanResponceIntro>();
        } else {
            localMans.mans.clear();
        }
        localMans.mans.addAll(mans);

        // isNeedCache is true only when the stored list was empty on entry. That case inserts or
        // updates asynchronously; every other case updates synchronously.
        if (isNeedCache) {
            cacheLocalMans(localMans);
        } else {
            updateCacheTimer(localMans);
        }
        return isNeedCache;

    }

    /**
     * 排序并更新缓存时间
     * 
     * @param mans
     * @return
     */
    public static LocalSortedMans handleMansNewBackground(ArrayList<HumanResponceIntro> mans) {
        // Builds a new record for the current SP user instead of loading the stored one.
        LocalSortedMans localMans = new LocalSortedMans();
        localMans.userId = SP.create().get("user_id");

        // 更新排序数据
        for (int i = 0; i < mans.size(); i++) {

            if (mans.get(i).name.startsWith(" ")) {
                mans.get(i).name = mans.get(i).name.replaceAll(" ", "");
            }

            if (!EmptyUtils.isEmpty(mans.get(i).name)) {
                mans.get(i).startsKey = PinYinUtil.getPingYinDivider(mans.get(i).name);
            } else {
                mans.get(i).startsKey = PinYinUtil.getPingYinDivider(mans.get(i).name);
            }

        }

        Collections.sort(mans, new MansSort());

        if (localMans.mans == null) {
            localMans.mans = new ArrayList<HumanResponceIntro>();
        } else {
            localMans.mans.clear();
        }
        localMans.mans.addAll(mans);
        // The record is persisted only through updateCacheTimer's synchronous db.updateData, keyed
        // by SP's user_id; this method has no insert path.
        updateCacheTimer(localMans);
        return localMans;

    }

    /**
     * 异步线程进行缓存
     * 
     * @param localMans
     */
    public static void cacheLocalMans(final LocalSortedMans localMans) {

        // The timestamp is set on the caller's thread before queuing. The background task then
        // updates the row if one exists for localMans.userId, and inserts otherwise.
        localMans.lastUpdateMillions = System.currentTimeMillis();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                List<LocalSortedMans> datas = db.selectDatas(LocalSortedMans.class,
                        new String[] { "userId" }, new String[] { localMans.userId });
                if (datas != null && datas.size() != 0) {
                    XLog.d(tag, "update id  " + localMans.userId);
                    db.updateData(LocalSortedMans.class, localMans, new String[] { "userId" },
                            new String[] { localMans.userId });
                } else {
                    db.insertData(LocalSortedMans.class, localMans);
                }

            }
        });

    }

    /**
     * 缓存失效
     */
    public static void cacheFailure() {
        // The user_id is read when the task runs, so the deleted row belongs to whoever is signed
        // in at that moment.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                String userId = SP.create().get("user_id");
                db.deleteData(LocalSortedMans.class, new String[] { "userId" },
                        new String[] { userId });

            }
        });

    }

    /**
     * 更新缓存
     * 
     * @param localMans
     */
    public static void updateCacheTimer(LocalSortedMans localMans) {
        // Runs on the calling thread and keys the update by SP's user_id rather than by
        // localMans.userId.
        localMans.lastUpdateMillions = System.currentTimeMillis();
        String userId = SP.create().get("user_id");
        db.updateData(LocalSortedMans.class, localMans, new String[] { "userId" },
                new String[] { userId });
    }

    /**
     * Entries whose startsKey starts with "#" go after all others and are equal among themselves.
     * Other keys are split on "|" and compared segment by segment. For example, "A|B" against "A"
     * ties on "A", then gives 2 - 1 = 1, so the longer key comes later.
     */
    static class MansSort implements Comparator<HumanResponceIntro> {

        @Override
        public int compare(HumanResponceIntro lhs, HumanResponceIntro rhs) {
            int result = 0;
            // 如果第一个字符为#
            if (String.valueOf(lhs.startsKey.charAt(0)).equals("#")) {
                result = String.valueOf(rhs.startsKey.charAt(0)).equals("#") ? 0 : 1;
            } else if (String.valueOf(rhs.startsKey.charAt(0)).equals("#")) {
                result = -1;
            } else {
                // split takes a regular expression, so the pipe must be escaped, or every
                // character would become its own segment.
                String[] lstr = lhs.startsKey.split("\\|");
                String[] rstr = rhs.startsKey.split("\\|");
                // 按较短的段数逐段比较
                int len = lstr.length <= rstr.length ? lstr.length : rstr.length;
                for (int i = 0; i < len; i++) {
                    result = lstr[i].compareTo(rstr[i]);
                    if (result != 0) {
                        break;
                    }
                }

                if (result == 0) {
                    result = lstr.length - rstr.length;
                }
            }
            return result;
        }

    }

}
