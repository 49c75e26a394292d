/*
 * Wraps the app's SharedPreferences file, named after the package, storing every value as a
 * string. put turns numbers and strings into text and any other object into Gson JSON; the get
 * variants read that text back with different defaults for missing values, and the typed get
 * rebuilds numbers or flat objects. clear wipes the file but carries over the account,
 * environment, first-run and version keys.
 */
package com.torvolio.dao.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolio.application.PipaApp;
import com.torvolio.net.HttpClientHelper;
import com.torvolio.utils.ApplicationUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.FormatTools;
import com.torvolio.utils.XLog;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SP
{
    /**
     * These statics are reassigned on every create() call, so all instances share the latest
     * preferences handle.
     */
    private static SP sp;
    private static SharedPreferences spHelper;
    private static SharedPreferences.Editor editor;

    private static Gson gson;
    private SP(Context context)
    {
        String spName = ApplicationUtils.packageName();
        spHelper = context.getSharedPreferences( spName, 0);
        gson = new Gson();
    }
    /**
     * Builds a new instance on each call rather than reusing sp.
     */
    public static SP create()
    {
        Context context = PipaApp.getInstance();
        sp = new SP(context);
        return sp;
    }
   
    
    public <T> void put(String key, T value)
    {
    	
        editor  = spHelper.edit();
        // A null value is stored as a null string, which get then reports as null.
        if(value == null){
        	  editor.putString(key, null);
            editor.commit();
            return;
        }
        Class<?> clazz = value.getClass(); 
        if (clazz.equals(String.class))
        {
            XLog.d("SP", "put a string " + value);
            editor.putString(key, String.valueOf(value));
        }
        else if(clazz.equals(Integer.class) || clazz.equals(int.class))
        {
            // Numbers are stored as text, so getInts and the typed get parse them back from
            // strings.
            editor.putString(key, String.valueOf(value));
        }
        else if(clazz.equals(Long.class) || clazz.equals(long.class))
        {
            editor.putString(key, String.valueOf(value));
        }
        else if(clazz.equals(Double.class) || clazz.equals(double.class))
        {
            editor.putString(key,  String.valueOf(value));
        }
        else if(clazz.equals(Float.class) || clazz.equals(float.class))
        {
            editor.putString(key, String.valueOf(value));
        }
        else
        {
            // Any other type becomes Gson JSON; the typed get can read it back only when every
            // field is a string or number.
            editor.putString(key, gson.toJson(value));
        }
        // commit writes synchronously before returning.
        editor.commit();
    }
    
    /**
     * Missing keys and empty strings both come back as null.
     */
    public String get(String key)
    {
        String result = spHelper.getString(key, null);
        if(TextUtils.isEmpty(result))
            result = null;
        return result;
    }
    /**
     * Same read as get, but a missing or empty value becomes "notload".
     */
    public String getRong(String key)
    {
        String result = spHelper.getString(key, null);
        if(TextUtils.isEmpty(result))
            result = "notload";
        return result;
    }
    /**
     * A missing key reads as "0"; text that is not an integer is logged and yields 0.
     */
    public int getInts(String key)
    {
    	int result=0;
    	
    	try {
    		String value=spHelper.getString(key, "0");
    		result=Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return result;
    }
    
    /**
     * A missing key reads as "", unlike get, which gives null.
     */
    public String getString(String key){
    	return spHelper.getString(key, "");
    }
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String key)
    {
        T result = null;
        String value = spHelper.getString(key, null); 
        if(TextUtils.isEmpty(value))
            return null;
        XLog.d("SP", "get value --> " + value + " --> key " + key);
        if(clazz.equals(String.class))
        {

            result = (T) value;
        }
        else if(clazz.equals(Integer.class) || clazz.equals(int.class))
        {

            result = (T) Integer.valueOf(value);
        }
        else if(clazz.equals(Float.class) || clazz.equals(float.class))
        {

            result = (T) Float.valueOf(value);
        }
        else if(clazz.equals(Double.class) || clazz.equals(double.class))
        {

            result = (T) Double.valueOf(value);
        }
        else if(clazz.equals(Long.class) || clazz.equals(long.class))
        {

            result = (T) Long.valueOf(value);
        }
        else
        {
            try
            {
                // The class needs a no-argument constructor; the JSON is read as a flat string
                // map, each declared field is filled by name, number fields absent from the JSON
                // keep their constructor value, and any field of another type makes the whole
                // result null.
                result = clazz.newInstance();
                Field[] fields = result.getClass().getDeclaredFields();
                HashMap<String,String> objMap = gson.fromJson(value, new TypeToken<HashMap<String,String>>(){}.getType());
                Object o;
                for (Field field : fields)
                {
                    field.setAccessible(true);
                    String name = field.getName();
                    Class<?> fieldType = field.getType();
                    String objValue = objMap.get(name);
                    if (fieldType.equals(String.class))
                    {
                        o =  objValue;
                    }
                    else if (fieldType.equals(Integer.class) || fieldType.equals(int.class))
                    {
                        o = objValue == null ? field.get(result) : Integer.parseInt(objValue);
                    }
                    else if (fieldType.equals(Float.class) || fieldType.equals(float.class))
                    {
                        o = objValue == null ? field.get(result) : Float.parseFloat(objValue);
                    }
                    else if (fieldType.equals(Double.class) || fieldType.equals(double.class))
                    {
                        o = objValue == null ? field.get(result) : Double.parseDouble(objValue);
                    }
                    else if (fieldType.equals(Long.class) || fieldType.equals(long.class))
                    {
                        o = objValue == null ? field.get(result) : Long.parseLong(objValue);
                    }
                    else
                    {
                        XLog.d("SP", "error--> clazz obj contains other class tyoe....");
                        result = null;
                        break;
                    }
                    field.set(result, o);
                }
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
                result = null;
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
    /**
     * The four kept values are read before the editor clears everything; the account is cut before
     * its first "@" like in UserDataCache, and a missing version is rewritten as 0.
     */
    public void clear()
    {
        HttpClientHelper.clearClient();
        String netenvi=get("netenvi");
        String account=get("last_user_account");
        String isFirst=get("isFirst");
        int  versioncode=getInts("HOSTRYVERSION");
        editor = spHelper.edit();
        editor.clear();
        editor.commit();
        if (!EmptyUtils.isEmpty(account)
                && !FormatTools.isMobile(account)
                && !FormatTools.isEmail(account)) {
            account = account.split("@")[0];
        }
        // put stores null for absent values, so get still reports them as null.
        put("last_user_account",account);
        put("netenvi", netenvi);
        put("isFirst", isFirst);
        put("HOSTRYVERSION", versioncode);
    }
    private void removeCookie()
    {
        CookieSyncManager.createInstance(PipaApp.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

    }
    
    
}
