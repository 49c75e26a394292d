/*
 * Maps plain Java classes to SQLite tables, one table per class, named by the class's simple name.
 * create or getInstance builds a single shared helper whose database file is named after the
 * package. Each operation first checks sqlite_master for the table, creates it lazily through
 * DaoUtils when needed, then runs SQL built from strings. DaoUtils turns objects into
 * ContentValues and turns cursors back into objects. The array overloads build an escaped WHERE
 * text and hand it to the String overloads, which paste it after WHERE. A version bump in DBConfig
 * drops every table, and later calls rebuild each one empty.
 */
package com.torvolio.dao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvolio.utils.XLog;

import java.util.LinkedList;
import java.util.List;

/**
 *  数据库操作类:
 *  1.单例
 *  2.基本增删改查功能
 *  3.升级时删除所有表
 */
public class Dao extends SQLiteOpenHelper
{
	private final static String tag = Dao.class.getSimpleName();
	/**
	 * Shared by create and getInstance; the first context passed fixes the database name, and
	 * later contexts are ignored.
	 */
	private static Dao instance;
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param name 指定数据库名称
	 * @param factory
	 * @param version 指定数据库版本
	 */
	private Dao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}
	/**
	 * Cached writable handle used by the insert, update, delete and create paths; selectDatas asks
	 * the helper for its own readable handle instead.
	 */
	private SQLiteDatabase db;
	/**
	 * No tables are made here; each one appears on first use through createTable.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	/**
	 * Every table listed in sqlite_master is dropped and no data is kept; tables come back empty
	 * the next time a class is used.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		XLog.d(tag,"oldVersion -> "+oldVersion+ " newVersion -> "+newVersion);
		// Names are collected and the cursor is closed before any DROP runs, so the listing is not
		// read while sqlite_master changes.
		List<String> names = new LinkedList<String>();
		String sql = "select name from sqlite_master where type = 'table'";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext())
			{
				String name = cursor.getString(0);
				names.add(name);
			}
		} finally {
			cursor.close();
		}
		for (String name : names) {
			String d_sql = "DROP TABLE "+name;
			XLog.d(tag,"sql -> "+d_sql);
			db.execSQL(d_sql);
		}
	}
	/**
	 * 单例
	 */
	public static synchronized Dao create(Context context){
		// Takes the class lock on every call, while getInstance only takes it while instance is
		// still null.
		if (instance == null) {
			String dbName = context.getPackageName();
			XLog.d(tag,"Now Version -> "+DBConfig.VERSION);
			instance = new Dao(context, dbName, null, DBConfig.VERSION);
		}
		return instance;
	}
	/**
	 * 单例(双重检查)
	 */
	public static Dao getInstance(Context context){
		if (instance == null) {
			synchronized (Dao.class) {
				if (instance == null) {
					String dbName = context.getPackageName();
					XLog.d(tag,"Now Version -> "+DBConfig.VERSION);
					instance = new Dao(context, dbName, null, DBConfig.VERSION);
				}
			}
		}
		return instance;
	}
	/**
	 * 插入单条数据
	 * @param clazz 插入对象class type
	 * @param tar 插入对象
	 */
	public synchronized <T> void insertData(Class<T> clazz,T tar){
		// Two classes with the same simple name in different packages share one table.
		if (!isTableExists(clazz))
			createTable(clazz);
		try {
			openDataBase();
			// Conversion or insert errors are printed and swallowed, and the method returns
			// normally either way.
			ContentValues cv = DaoUtils.convertToCv(clazz, tar);
			Log.d(tag, "insert data -> "+clazz.getSimpleName());
			db.insert(clazz.getSimpleName(), null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *	获取可写SQLiteDatabase
	 *  Note:由于线程安全等原因,不要尝试自己关闭数据库,而是用closeDataBase
	 *  
	 */
	public SQLiteDatabase openDataBase(){
		XLog.d(tag, "openDataBase ");
		if (db != null && db.isOpen()) {
			XLog.d(tag, "db already opened ");
			return db;
		}
		XLog.d(tag, "db already closed ");
		// Reads the helper from the static instance, so create or getInstance must have run first;
		// a handle closed by closeDataBase is reopened here.
		db = instance.getWritableDatabase();
		return db;
	}
	/**
	 * 关闭数据库(由于并发操作等原因,请不要轻易的直接关闭db)
	 */
	public void closeDataBase(){
		XLog.d(tag, "closeDataBase");
		if (db != null && db.isOpen()) {
			// Later calls reopen the handle through openDataBase.
			db.close();
		}
	}
	/**
	 *	插入多条数据
	 * @param clazz
	 * @param objs
	 */
	public synchronized <T> void insertDatas(Class<T> clazz,List<T> objs){
		if (!isTableExists(clazz))
			createTable(clazz);
		// Each element gets its own insertData call with no enclosing transaction, re-entering the
		// same monitor; an empty list inserts nothing.
		for (T t : objs) {
			insertData(clazz, t);
		}
	}
	/**
	 *  按条件查找数据
	 * @param clazz
	 * @param columns 
	 * @param values
	 * @return
	 */
	public synchronized <T> List<T> selectDatas(Class<T> clazz,String[] columns,String[] values){
		List<T> targets = null;
		// Null arrays, or fewer values than columns, select every row; values beyond
		// columns.length are ignored.
		if (columns == null || values == null)
			targets = selectDatas(clazz, (String)null);
		else {
			if (columns.length > values.length)
				targets = selectDatas(clazz, (String)null);
			else {
				// For example, columns {"id","name"} with values {"7","O'Brien"} give id = '7' and
				// name = 'O''Brien'.
				StringBuilder whereArgs = new StringBuilder();
				for (int i = 0; i < columns.length; i++) {
					String column = columns[i];
					// 转义单引号
					String value = values[i] == null ? null : values[i].replace("'", "''");
					// A null value is appended as the text null, giving column = 'null'.
					whereArgs.append(column).append(" = '").append(value).append("'");
					if (i < columns.length-1)
						whereArgs.append(" and ");
				}
				targets = selectDatas(clazz, whereArgs.toString());
			}
		}
		return targets;
	}
	/**
	 * 	查找数据
	 * @param clazz 返回list的泛型
	 * @param whereArgs where选项
	 * @return
	 */
	public synchronized <T> List<T> selectDatas(Class<T> clazz,String whereArgs){
		List<T> targets = null;
		Cursor cursor = null;
		// Returns null, not an empty list, when the table is missing or the query throws.
		if (!isTableExists(clazz)) 
			return targets;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			String sql;
			if (whereArgs == null) 
				sql = "select * from " + clazz.getSimpleName();
			else {
				sql = "select * from " + clazz.getSimpleName() + " where " + whereArgs;
			}
			Log.d(tag, "select sql --> "+sql);
			cursor = db.rawQuery(sql, null);
			// cursorToList reads every row before the finally block closes the cursor.
			targets = DaoUtils.cursorToList(clazz, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return targets;
	}
	/**
	 * 按条件删除
	 * @param clazz
	 * @param columns
	 * @param values
	 */
	public synchronized  void deleteData(Class<?> clazz,String[] columns,String[] values){
		// Uses the same matching rules as selectDatas: null arrays or too few values delete every
		// row.
		if (columns == null || values == null)
			deleteData(clazz, (String)null);
		else {
			if (columns.length > values.length) 
				deleteData(clazz, (String)null);
			else {
				StringBuilder whereArgs = new StringBuilder();
				for (int i = 0; i < columns.length; i++) {
					String column = columns[i];
					// 转义单引号
					String value = values[i] == null ? null : values[i].replace("'", "''");
					whereArgs.append(column).append(" = '").append(value).append("'");
					if (i < columns.length-1)
						whereArgs.append(" and ");
				}
				deleteData(clazz, whereArgs.toString());
			}
		}
	}
	/**
	 * 删除数据
	 * @param clazz 
	 * @param whereArgs where语句 无需加where
	 */
	public synchronized  void deleteData(Class<?> clazz,String whereArgs){
		// whereArgs is pasted after WHERE as raw SQL, so quoting is up to the caller, as the array
		// overload does.
		if (!isTableExists(clazz))
			return;
		try {
			openDataBase();
			String sql;
			if (whereArgs == null) 
				sql = "delete from " + clazz.getSimpleName();
			else {
				sql = "delete from " + clazz.getSimpleName()+ " where " + whereArgs;
			}
			Log.d(tag, "delete sql --> "+sql);
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按条件更新
	 * @param clazz
	 * @param target
	 * @param whereColumns
	 * @param whereValues
	 */
	public <T> void updateData(Class<T> clazz,T target,String[] whereColumns,String[] whereValues){
		// Unlike select and delete, a length mismatch in either direction falls back to no WHERE
		// clause, which updates every row. A missing table is created and nothing is written.
		if (!isTableExists(clazz)) {
			XLog.d(tag, "Table -> "+clazz.getSimpleName()+" Not Exists");
			createTable(clazz);
		}
		else{
			if (whereColumns == null || whereValues == null) 
				updateData(clazz, target, (String)null);
			else {
				if (whereColumns.length != whereValues.length) 
					updateData(clazz, target, (String)null);
				else{
					StringBuilder whereArgs = new StringBuilder();
					for (int i = 0; i < whereColumns.length; i++) {
						String column = whereColumns[i];
						// 转义单引号
						String value = whereValues[i] == null ? null : whereValues[i].replace("'", "''");
						whereArgs.append(column).append(" = '").append(value).append("'");
						if (i < whereColumns.length-1)
							whereArgs.append(" and ");
					}
					updateData(clazz, target,whereArgs.toString());
				}
			}
		}
	}
	/**
	 * 
	 * @param clazz
	 * @param target 注意：空值
	 * @param whereArgs
	 */
	public synchronized <T> void updateData(Class<T> clazz,T target,String whereArgs){
		if (!isTableExists(clazz)) {
			XLog.d(tag, "Table -> "+clazz.getSimpleName()+" Not Exists");
			// The table is created empty here and target is not stored.
			createTable(clazz);
		}
		else{
			try {
				Log.d(tag, "update sql --> "+ whereArgs);
				openDataBase();
				// Every mapped field goes into the update, so null reference fields overwrite
				// stored values too.
				ContentValues values = DaoUtils.convertToCv(clazz, target);
				// A null whereArgs updates every row.
				db.update(clazz.getSimpleName(), values,whereArgs,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 创建表
	 * @param clazz
	 */
	public synchronized void createTable(Class<?> clazz){
		try {
			openDataBase();
			// IF NOT EXISTS leaves an existing table as it is, so fields added to a class reach
			// the schema only after a DBConfig.VERSION bump drops the old table.
			String sql = "CREATE TABLE IF NOT EXISTS "+ clazz.getSimpleName();
			String columns = DaoUtils.getColumns(clazz);
			// columns is null when the class declares no fields, and then no statement runs.
			if (columns != null) {
				sql += "(" + columns + ")";
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断表是否存在
	 * @param clazz
	 * @return
	 */
	public boolean isTableExists(Class<?> clazz){
		return isTableExists(clazz.getSimpleName());
	}
	public synchronized boolean isTableExists(String tableName){
		boolean isExist = false;
		Cursor cursor = null;
		try {
			// Opens the writable handle even for this check, so every CRUD entry point has the
			// database open before it continues.
			SQLiteDatabase db = openDataBase();
            String sql = "select count(*) from sqlite_master where type = 'table' and name = ?;";
            XLog.d(tag, "sql -> "+sql +" \n db -> "+db);
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
            	int num = cursor.getInt(0);
            	if (num == 0) {
            		return false;
            	}
            	else {
            		return true;
            	}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only when the query threw or returned no row, giving false.
		return isExist;
	}

	/**
	 * 删除表
	 * @param tableName
	 */
	public synchronized void deleteTable(String tableName){
		// An absent table is skipped silently, so an unknown name is not an error.
		if (isTableExists(tableName)) {
			try {
				openDataBase();
				String sql = "DROP TABLE "+tableName;
				XLog.d(tag, "sql -> "+sql);
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void deleteTables(List<String> tableNames){
		// Null or empty input does nothing; each name still goes through deleteTable's existence
		// check.
		if (tableNames == null || tableNames.size() == 0) {
			return ;
		}
		for (String name : tableNames) {
			deleteTable(name);
		}
	}
}
