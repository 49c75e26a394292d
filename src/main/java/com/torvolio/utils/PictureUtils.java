/*
 * Static picture helpers. They read a photo's EXIF rotation in degrees and save a bitmap as a
 * uniquely named JPEG in the app's public save folder, then announce it to the media scanner. They
 * also write a bitmap to one fixed temp file in app storage and return its path.
 */
package com.torvolio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    public static int readPictureDegree(String path) {
        // Same orientation mapping as PhotoSelector. An unreadable file, or a normal, undefined or
        // mirrored orientation, gives 0.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270; //旋转270度
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180; //旋转180度
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90; //旋转90度
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Writes the bitmap as a JPEG named by the current millis under SAVE_REAL_PATH, creating the
     * folder if needed. It then asks the media scanner to index the file so galleries list it.
     * Returns true only when no IOException was thrown. The stream is flushed and closed before
     * the scan is requested; finally closes it if an error left it open.
     */
    public static boolean savePic(Context context, Bitmap bitmap) {
        // The name is the current time in milliseconds. An existing file of that name is not
        // recreated, and the stream simply overwrites it.
        String fileName = System.currentTimeMillis() + ".jpg";
        BufferedOutputStream bos = null;
        try {
            File foder = new File(Constant.SAVE_REAL_PATH);
            if (!foder.exists()) {
                // The result of mkdirs is not checked. If the folder is still missing,
                // createNewFile throws an IOException, which is caught below, and the method
                // returns false.
                foder.mkdirs();
            }
            File myCaptureFile = new File(Constant.SAVE_REAL_PATH, fileName);
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Set to null so the finally block does not flush and close the stream a second time.
            bos = null;

            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            /*要处理的图像或视频*/
            Uri photoUri = Uri.fromFile(myCaptureFile);
            scannerIntent.setData(photoUri);
            /*发送广播，通知图库更新*/
            context.sendBroadcast(scannerIntent);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static String saveBitmap(Bitmap bmp) {
        String Root_Directory;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //检查sd卡是否存在
        if (sdCardExist) {
            Root_Directory = PipaApp.getInstance().getApplicationContext().getExternalFilesDir(null).getPath();
        } else {
            Root_Directory = PipaApp.getInstance().getApplicationContext().getFilesDir().getPath();
        }
        // Every call targets the same temp.jpg, deleting the old file first, so each call replaces
        // the previous output.
        File f = new File(Root_Directory, "temp.jpg");

        if (f.exists()) {
            f.delete();
        }

        Bitmap tempBitmap = bmp;
        // A null bitmap makes the method write the activity_banner drawable instead.
        if (bmp == null) {
            tempBitmap = BitmapFactory.decodeResource(PipaApp.getInstance().getApplicationContext().getResources(), R.drawable.activity_banner);
        }
        try {

            FileOutputStream out = new FileOutputStream(f);
            try {
                // Encoded as PNG, so the quality value 90 has no effect on the output.
                tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when the write failed, so the file at that path may be
        // missing.
        return f.getPath();
    }
}
