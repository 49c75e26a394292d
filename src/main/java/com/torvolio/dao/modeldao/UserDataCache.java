/*
 * Keeps the signed-in user's profile in a local SQLite table named after LocalUserData and reads
 * it back by mobile number or email. cacheUserData copies a UserBean into the one shared userData
 * record, then inserts or updates a table row keyed by login mobile, or by email when the mobile
 * is empty. getMUserData takes the last account from SP, normalises it and loads the whole row
 * through getUserData, and updateUser writes chosen columns to that same account's row. A weakly
 * held list of all rows is loaded on demand for avatar lookups and dropped by cacheFail.
 */
package com.torvolio.dao.modeldao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.localmodel.LocalUserData;
import com.torvolio.bean.userbean.UserBean;
import com.torvolio.dao.db.Dao;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.FormatTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserDataCache {

    private UserDataCache() {
    }

    /**
     * Each constant carries the table column it stands for; All has an empty column and, as the
     * first element of a column list, selects the whole row instead.
     */
    public enum User {
        All(""), Mobile("login_mobile"), Email("login_email"), Name("user_name"), Avatar("user_avatar");
        private String column;

        User(String column) {
            this.column = column;
        }
    }

    /**
     * The raw SQL below uses this name, so it has to match the table the Dao uses for
     * LocalUserData.
     */
    private static String tableName = LocalUserData.class
            .getSimpleName();
    private static Dao dao;
    private static ExecutorService executor;
    /**
     * Shared mutable record: convertUserData overwrites its fields and getMUserData replaces it,
     * so it holds whatever was cached or read last.
     */
    private static LocalUserData userData;
    /**
     * Held weakly so the list can be reclaimed under memory pressure; a cleared reference makes
     * getKeyAvatar reload it from the table.
     */
    private static WeakReference<ArrayList<LocalUserData>> allUsers;

    static {
        // Runs on first use of the class, so the application instance must already exist.
        Context context = PipaApp.getInstance();
        dao = Dao.create(context);
        executor = Executors.newSingleThreadExecutor();
        userData = new LocalUserData();
        allUsers = new WeakReference<ArrayList<LocalUserData>>(null);
    }

    public static void cacheUserData(UserBean bean) {
        convertUserData(bean);
    }

    /**
     * A null result from the Dao becomes an empty list, so the reference is non-null right after
     * this call unless the list is collected first.
     */
    private static void avatarDataInit() {
        List<LocalUserData> datas = dao.selectDatas(LocalUserData.class, null, null);
        if (datas != null)
            allUsers = new WeakReference<ArrayList<LocalUserData>>(
                    new ArrayList<LocalUserData>(datas));
        else
            allUsers = new WeakReference<ArrayList<LocalUserData>>(
                    new ArrayList<LocalUserData>());
    }

    /**
     * Dropping the reference forces the next getKeyAvatar call to reload every row from the table.
     */
    public static void cacheFail() {
        allUsers = new WeakReference<ArrayList<LocalUserData>>(null);
    }

    public static String getKeyAvatar(String key) {
        ArrayList<LocalUserData> datas = allUsers.get();
        // Reloading repeats while the reference reads null, because the new list is held only
        // weakly and can be collected before it is read.
        while (datas == null) {
            avatarDataInit();
            datas = allUsers.get();
        }
        String re = null;
        // Returns the avatar of the first matching row, or null when no row matches.
        for (LocalUserData data : datas) {
            if (data.equals(key)) {
                re = data.user_avatar;
                break;
            }
        }
        return re;
    }

    public static LocalUserData getMUserData() {
        String account = SP.create().get("last_user_account");
        if (account != null) {
            // An account that is neither mobile nor email keeps only the text before its first
            // "@", and that part is what gets classified.
            if (!FormatTools.isMobile(account)
                    && !FormatTools.isEmail(account)) {
                account = account.split("@")[0];
            }
            // Non-mobile accounts are looked up as lower-cased email, matching how convertUserData
            // stores login_email.
            if (FormatTools.isMobile(account)) {
                userData = getUserData(User.Mobile, account, User.All);
            } else {
                userData = getUserData(User.Email, account.toLowerCase(),
                        User.All);
            }
        }
        // With no stored account, the previously cached userData is returned unchanged.
        return userData;
    }

    /**
     * Returns a fresh empty LocalUserData, never null, when the table is missing, columns is null
     * or nothing matches. With All first, the whole first matching row comes from the Dao;
     * otherwise only the listed columns are read by a raw query and copied into the fresh object.
     */
    public static LocalUserData getUserData(User key, String keyValue,
                                            User... columns) {
        LocalUserData lu = new LocalUserData();
        if (!dao.isTableExists(LocalUserData.class))
            return lu;
        if (columns == null)
            return lu;
        if (columns[0] == User.All) {

            List<LocalUserData> tempData;

            if (key == User.Mobile) {
                // Mobile lookups also match the phone column, since convertUserData may have
                // filled login_mobile from phone; the value is escaped because it is concatenated
                // into the SQL.
                String quotedValue = DatabaseUtils.sqlEscapeString(keyValue);
                tempData = dao.selectDatas(LocalUserData.class,
                        "login_mobile = " + quotedValue + " or phone = "
                                + quotedValue + ";");
            } else
                tempData = dao.selectDatas(LocalUserData.class,
                        new String[]{key.column},
                        new String[]{keyValue.toLowerCase()});

            // Only the first matching row is used.
            if (tempData != null && tempData.size() > 0) {
                lu = tempData.get(0);
            }
            return lu;
        }
        String column = columnsConvert(columns);

        SQLiteDatabase db = dao.openDataBase();
        String querySql = "select " + column + " from " + tableName
                + " where " + key.column + " = ? ;";
        Cursor cursor;
        // For mobile keys the query is rebuilt with a second placeholder for phone, so the key
        // value is bound twice.
        if (key == User.Mobile) {
            querySql = "select " + column + " from " + tableName
                    + " where " + key.column + " = ? or phone = ? ;";
            cursor = db.rawQuery(querySql, new String[]{keyValue, keyValue});
        }
        else
            cursor = db.rawQuery(querySql, new String[]{keyValue});


        // When several rows match, later rows overwrite earlier ones, so the result holds the last
        // row's values.
        while (cursor.moveToNext()) {
            for (User temp : columns) {
                String tempStr = temp.column;
                // The index is looked up by the column names that columnsConvert put in the select
                // list.
                int index = cursor.getColumnIndex(tempStr);
                switch (temp) {
                    case Mobile:
                        lu.login_mobile = cursor.getString(index);
                        break;
                    case Email:
                        lu.login_email = cursor.getString(index);
                        break;
                    case Avatar:
                        lu.user_avatar = cursor.getString(index);
                        break;
                    case Name:
                        lu.user_name = cursor.getString(index);
                        break;
                    case All:
                        break;
                }
            }
        }

        cursor.close();
        return lu;
    }

    /**
     * values and columns are parallel arrays, values[i] going to columns[i]; e.g. columns {Name,
     * Avatar} build "update LocalUserData set user_name=?,user_avatar=?". Null arrays or unequal
     * lengths throw before the database is opened.
     */
    public static void updateUser(final String[] values, final User[] columns) {
        if (values == null || columns == null)
            throw new NullPointerException(
                    "Please Set The Update Values And Columns");
        if (values.length != columns.length)
            throw new AssertionError(
                    "Values Number Not Equal The Columns Number");
        SQLiteDatabase db = dao.openDataBase();
        StringBuilder sql = new StringBuilder();
        sql.append("update " + tableName + " set ");
        for (User temp : columns) {
            sql.append(temp.column);
            sql.append("=?,");
        }
        // Drops the trailing comma left by the last "=?,".
        String sqlStr = sql.substring(0, sql.length() - 1);
        String account = SP.create().get("last_user_account");
        if (account != null && !FormatTools.isMobile(account)
                && !FormatTools.isEmail(account)) {
            account = account.split("@")[0];
        }
        // The row is chosen by lower-cased login_email for an email account, otherwise by
        // login_mobile; with no stored account no where clause is added, so the update applies to
        // every row.
        if (account != null && !EmptyUtils.isEmpty(account)
                && FormatTools.isEmail(account))
            sqlStr += (" where login_email = "
                    + DatabaseUtils.sqlEscapeString(account.toLowerCase()) + ";");
        else if (account != null && !EmptyUtils.isEmpty(account))
            sqlStr += (" where login_mobile = "
                    + DatabaseUtils.sqlEscapeString(account) + ";");
        db.execSQL(
                sqlStr,
                values);
        Log.e("updatesql ", "updatesql " + sqlStr);


    }

    /**
     * All yields the four profile columns; any other list is joined by commas, e.g. {Email, Name}
     * gives "login_email,user_name".
     */
    private static String columnsConvert(User... columns) {
        if (columns == null)
            return null;
        else if (columns[0] == User.All)
            return "login_email,login_mobile,user_name,user_avatar";

        else {
            StringBuilder sb = new StringBuilder();
            for (User temp : columns) {
                sb.append(temp.column);
                sb.append(",");
            }
            String result = sb.substring(0, sb.length() - 1);

            return result;
        }
    }

    /**
     * login_mobile prefers the first entry of bean.mobiles and falls back to phone when that is
     * empty; login_email prefers profile_email over email, and both are lower-cased so later
     * lookups match.
     */
    private static void convertUserData(UserBean bean) {
        if (bean.mobiles != null && bean.mobiles.size() > 0) {
            userData.login_mobile = bean.mobiles.get(0);
        } else {
            userData.login_mobile = "";
        }
        userData.phone = bean.phone == null ? "" : bean.phone;
        userData.login_mobile = EmptyUtils.isEmpty(userData.login_mobile) ? userData.phone
                : userData.login_mobile;
        if (EmptyUtils.isEmpty(bean.profile_email)) {
            if (!EmptyUtils.isEmpty(bean.email))
                userData.login_email = bean.email.toLowerCase();
            else
                userData.login_email = "";

        } else {
            userData.login_email = bean.profile_email.toLowerCase();
        }
        userData.user_avatar = bean.avatar;
        userData.user_name = bean.name;
        cacheData();
    }

    /**
     * When the table does not exist yet the record is inserted directly; otherwise matching rows
     * are counted and the record is inserted on zero or updated in place.
     */
    private static void cacheData() {
        SQLiteDatabase db = dao.openDataBase();
        if (!dao.isTableExists(LocalUserData.class)) {
            dao.insertData(LocalUserData.class, userData);
        } else {

            String sql = null;
            int num;
            Cursor cursor = null;
            // The count is keyed by mobile when present, else by lower-cased email, the same key
            // the update below uses.
            if (EmptyUtils.isEmpty(userData.login_mobile)) {
                sql = "select count(*) from " + tableName
                        + " where login_email = ?;";
                cursor = db.rawQuery(sql, new String[]{userData.login_email
                        .toLowerCase()});
            } else {
                sql = "select count(*) from " + tableName
                        + " where login_mobile = ?;";
                cursor = db.rawQuery(sql, new String[]{userData.login_mobile});
            }

            if (cursor.moveToNext()) {
                num = cursor.getInt(0);
                if (num == 0) {
                    dao.insertData(LocalUserData.class, userData);
                } else {
                    // When mobile and email are both empty and a row matched, no update is made.
                    if (!EmptyUtils.isEmpty(userData.login_mobile)) {
                        dao.updateData(LocalUserData.class, userData,
                                new String[]{"login_mobile"},
                                new String[]{userData.login_mobile});
                    } else if (!EmptyUtils.isEmpty(userData.login_email))
                        dao.updateData(LocalUserData.class, userData,
                                new String[]{"login_email"},
                                new String[]{userData.login_email
                                        .toLowerCase()});
                }
            }
            cursor.close();
        }

    }
}
