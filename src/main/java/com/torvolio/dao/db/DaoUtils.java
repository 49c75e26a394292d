/*
 * Translates between Java objects and SQLite rows using reflection over a class's own declared
 * fields. getColumns builds the CREATE TABLE column list, convertToCv writes an object into
 * ContentValues, and cursorToList rebuilds objects from rows. All three pick a column type the
 * same way: DBAnno's type if present, otherwise the field's simple type name, lowercased. This
 * shared rule is what lets a row written by convertToCv be read back by cursorToList. A DBAnno
 * with ignore set removes a field from all three.
 */
package com.torvolio.dao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.torvolio.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class DaoUtils {
	private final static String tag = DaoUtils.class.getSimpleName();
	private DaoUtils() {
	}
	/**
	 * 根据java Class对象，获取SQLITE CREATE TABLE --> columns部分
	 *  注意：排除父类变量
	 * @param clazz
	 * @return
	 */
	protected static String getColumns(Class<?> clazz) {
		// getDeclaredFields excludes inherited fields, so superclass fields never become columns.
		Field[] fields = clazz.getDeclaredFields();
		if (fields == null || fields.length == 0) 
			return null;
		StringBuilder columns = new StringBuilder();
		for (Field field : fields) {
			field.setAccessible(true);
			String type = null;
			DBAnno anno = field.getAnnotation(DBAnno.class);
			if (anno != null) {
				if (anno.ignore()) 
					continue;
				else 
					type = anno.type();
			}
			String name = field.getName();
			if (type == null) {
				type = field.getType().getSimpleName();
			}
			// Integer lowercases to integer and matches no branch, so Integer fields get no column
			// unless annotated; Long, Short, Float, Double and Boolean do match.
			type = type.toLowerCase();
			// Booleans and JSON are stored as text, and a type matching no branch is left out of
			// the table.
			if (type.equals("string")||type.equals("json")||type.equals("boolean")) {
				columns.append(name).append(" varchar(255),");
			}
			else if (type.equals("int")||type.equals("short")) {
				columns.append(name).append(" integer,");
			}
			else if(type.equals("long")){
				columns.append(name).append(" long,");
			}
			else if (type.equals("float")) {
				columns.append(name).append(" float,");
			}
			else if (type.equals("double")) {
				columns.append(name).append(" double,");
			}
			else if (type.equals("bitmap")) {
				columns.append(name).append(" blob,");
			}
		}
		// For example, String name, int age and boolean vip give name varchar(255),age integer,vip
		// varchar(255) once the trailing comma is cut. If no field maps, the builder is empty and
		// substring(0, -1) throws, which createTable catches.
		return columns.substring(0, columns.length()-1);
	}
	/**
	 * 由cursor获取对象
	 * @param clazz
	 * @param cursor
	 * @return
	 */
	protected static <T> List<T> cursorToList(Class<?> clazz,Cursor cursor){
		List<T> targets = new LinkedList<T>();
		Field[] fields = clazz.getDeclaredFields();
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T target = (T)clazz.newInstance();
				for (Field field : fields) {
					field.setAccessible(true);
					String type = null;
					DBAnno anno = field.getAnnotation(DBAnno.class);
					if (anno != null) {
						if (anno.ignore()) {
							continue;
						}else {
							type = anno.type();
						}
					}
					String name = field.getName();
					int index = cursor.getColumnIndex(name);
					if (type == null) {
						type = field.getType().getSimpleName();
					}
					type = type.toLowerCase();
					if (type.equals("string")) {
						String value = cursor.getString(index);
						field.set(target, value);
					}
					else if (type.equals("json")) {
						String json = cursor.getString(index);
						// Gson is given the field's generic type, so a List<Foo> field comes back
						// holding Foo elements.
						Object gsonObj = new Gson().fromJson(json, field.getGenericType());
						field.set(target, gsonObj);
						XLog.d(tag, "filed type --> "+ field.getGenericType());
					}
					else if (type.equals("boolean")) {
						String value = cursor.getString(index);
						// Any text but true (ignoring case) reads as false, including the text
						// null written for a null Boolean.
						Boolean boolV = Boolean.parseBoolean(value);
						field.set(target, boolV);
					}
					else if (type.equals("int")) {
						int value = cursor.getInt(index);
						field.set(target, value);
					}
					else if (type.equals("short")) {
						short value = cursor.getShort(index);
						field.set(target, value);
					}
					else if (type.equals("long")){
						long value = cursor.getLong(index);
						field.set(target, value);
					}
					else if (type.equals("float")) {
						float value = cursor.getFloat(index);
						field.set(target, value);
					}
					else if (type.equals("double")) {
						double value = cursor.getDouble(index);
						field.set(target, value);
					}
					else if (type.equals("bitmap")) {
						byte[] bytes = cursor.getBlob(index);
						Bitmap value = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						XLog.d(tag, "get db bitmap -> "+name+" -> "+bytes.length);
						field.set(target, value);
					}
				}
				targets.add(target);
			}
		} catch (Exception e) {
			// Any exception ends reading, and the objects finished so far are returned.
			e.printStackTrace();
		}
		return targets;
	}
	/**
	 * Any exception stops the loop and returns the values gathered so far; the exception is printed.
	 */
	protected static <T> ContentValues convertToCv(Class<T> clazz,T target){
		// Follows the same annotation and type rules as cursorToList, so what is written here is
		// what cursorToList reads back.
		ContentValues values = new ContentValues();
		try {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String type = null;
				DBAnno anno = field.getAnnotation(DBAnno.class);
				if (anno != null) {
					if (anno.ignore()) {
						XLog.d(tag, "field.getType()--> "+field.getType()+" genType --> "+ field.getGenericType());
						continue;
					}
					else {
						type = anno.type();
					}
				}
				String name = field.getName();
				if (type == null) {
					type = field.getType().getSimpleName();
				}
				type = type.toLowerCase();
				if (type.equals("string")) {
					String value = (String)field.get(target);
					values.put(name, value);
				}
				else if (type.equals("json")) {
					Object gsonObj = field.get(target);
					String value = new Gson().toJson(gsonObj);
					values.put(name, value);
				}
				else if (type.equals("boolean")) {
					// get reads both primitive and wrapper boolean fields.
					Boolean value = (Boolean)field.get(target);
					values.put(name, String.valueOf(value));
				}
				else if (type.equals("int")) {
					int value = field.getInt(target);
					values.put(name, Integer.valueOf(value));
				}
				else if (type.equals("short")) {
					Short value = (Short)field.get(target);
					// Short is widened to Integer for ContentValues, and null stays null.
					values.put(name, value == null ? null : Integer.valueOf(value));
				}
				else if (type.equals("long")) {
					Long value = (Long)field.get(target);
					values.put(name, value);
				}
				else if (type.equals("float")) {
					Float value = (Float)field.get(target);
					values.put(name, value);
				}
				else if (type.equals("double")) {
					Double value = (Double)field.get(target);
					values.put(name, value);
				}
				else if (type.equals("bitmap")) {
					Bitmap value = (Bitmap)field.get(target);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					 // Quality 100 still goes through JPEG, which keeps no alpha channel, so
					 // transparency is lost on the round trip.
					 value.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					 byte[] bytes = baos.toByteArray();
					XLog.d(tag, "cache type is bitmap -> "+name+" -> "+bytes.length);
					values.put(name, bytes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
}
