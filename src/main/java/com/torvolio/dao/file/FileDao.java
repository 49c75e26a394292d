/*
 * Provides file creation and saving under one app storage root, reached through a lazily created
 * shared instance. The constructor picks the root once, external app files if storage is mounted
 * and internal files otherwise. Later calls to createFile and createDir build paths under that
 * root. saveFile writes to whatever path it is given.
 */
package com.torvolio.dao.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.torvolio.application.PipaApp;
import com.torvolio.utils.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class FileDao {

	/** TAG **/
	private static final String TAG = FileDao.class.getSimpleName();

	/**
	 * Static field that the constructor sets, so it holds a value only after the first create()
	 * call.
	 */
	private static String Root_Directory;
	
	
	/** 单利Dao模式 **/
	private static FileDao instance;
	
	private FileDao(){
		
		Context context = PipaApp.getInstance();
		/** 检测SDCARD是否被加载 **/
		boolean sdcardExists = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Storage state is read only when the instance is built; later mounts or unmounts do not
		// move the root.
		if(sdcardExists){
			Root_Directory = context.getExternalFilesDir(null).getPath();
		}else{
			Root_Directory = context.getFilesDir().getPath();
		}
		
	}

	/**
	 * Builds the instance on the first call and returns that same instance afterwards.
	 */
	public static FileDao create() {
		if (instance == null)
			instance = new FileDao();
		return instance;
	}
	
	/** 一天的毫秒数值 **/
	private static long  DAY_TIME = 24 * 60 * 60 * 1000;
	/** 缓存默认存储时间 **/
	private static float DAYS = 7;
	/** 缓存的时间 定时 **/
	private static long CACHE_TIME = (long)(DAY_TIME * DAYS);
	
	public File createFile(String file_name) {
		String file_temp = Root_Directory + "/" + file_name;
		XLog.d(TAG, "Create File "+file_temp);
		File temp = new File(file_temp);
		// An existing file is returned as it is, without being truncated.
		if (!temp.exists()) {
			try {
				// Parent directories are not created here, so a missing parent makes this throw;
				// the error is only printed and the File is returned anyway.
				temp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	
	public File createDir(String dir){
		String file_dir = Root_Directory + "/" + dir;
		File temp = new File(file_dir);
		if (!temp.exists()) {
			// mkdirs also creates any missing parents.
			temp.mkdirs();
		}
		return temp;
	}

    /**
     * urlKey is used as a full path, not joined to the root, and nothing is written unless that
     * file already exists.
     */
    public <T> void saveFile(Class<T> t, Object data, String urlKey) {
        File file = new File(urlKey);
        if (file.exists()) {
            FileOutputStream fos = null;
            try {
                // Opening the stream truncates the existing file, so a type other than Bitmap or
                // String leaves it empty.
                fos = new FileOutputStream(file);
                if (t.equals(Bitmap.class)) {
                        Bitmap bm = (Bitmap) data;
                        // Bitmaps are stored as JPEG at quality 100 whatever the file name says.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else if (t.equals(String.class)) {
                        String str = (String) data;
                        fos.write(str.getBytes());
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String errStr = sw.toString();
                XLog.d(TAG, "create file fail " + errStr);
            } finally {
                if (fos != null) {
                    try {
                        // Covers the failure path; after a normal close this second close does
                        // nothing.
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

}
