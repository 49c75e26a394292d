/*
 * Shrinks an image file in place. It reads only the bounds first, picks a sample size so the
 * decoded image is near a third of the screen, rotates it if asked, and writes the result back
 * over the same path as JPEG.
 */
package com.torvolio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的压缩裁剪
 */
public class CropBitmapUtils {

	private static final String tag = CropBitmapUtils.class.getSimpleName();

	public static boolean handlePic(String file, int degree) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);
		int bmHeight = opts.outHeight;
		int bmWidth = opts.outWidth;
		float reqHeight = AppInfoUtil.getScreenHeight() / 3;
		float reqWidth = AppInfoUtil.getScreenWidth() / 3;
		XLog.d(tag, "Crop BmFile --> " + file);
		XLog.d(tag, "bmHeight --> " + bmHeight + " bmWidth --> " + bmWidth);
		XLog.d(tag, "reqHeight --> " + reqHeight + " reqWidth --> " + reqWidth);
		// The sample size is the larger of the height and width ratios, truncated. A 4000-high,
		// 3000-wide image on a 1920 by 1080 screen gives 6.25 and 8.33, so 8.
		if (bmHeight > reqHeight || bmWidth > reqWidth) {
			float t1 = bmHeight / reqHeight;
			float t2 = bmWidth / reqWidth;
			float t = t1 > t2 ? t1 : t2;
			int be = (int) t;
			opts.inSampleSize = be;
		}

		try {
			opts.inJustDecodeBounds = false;
			Bitmap b = null;
			Bitmap finalBm;
			if (degree != 0) {
				b = BitmapFactory.decodeFile(file, opts);
				finalBm = rotateBitmap(b, degree);
			} else {
				finalBm = BitmapFactory.decodeFile(file, opts);
			}

			if (finalBm == null)
				return false;
			// Opening the stream truncates the original file before the new JPEG is written to it.
			FileOutputStream fos = new FileOutputStream(new File(file));
			if (fos == null)
				return false;
			
			try {
				finalBm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				finalBm.recycle();
				// b is set only when a rotated copy was made; that way both the source and the
				// rotated bitmap get recycled.
				if(b!=null) b.recycle();
				fos.flush();
			} finally {
				fos.close();
			}
			System.gc();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static Bitmap rotateBitmap(Bitmap b, int degree) {
		if (null == b) {
			return null;
		}
		int w = b.getWidth();
		int h = b.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(degree);
		// Filtering is turned on for smoother rotated pixels, and the source bitmap is left for
		// the caller to recycle.
		return Bitmap.createBitmap(b, 0, 0, w, h, mtx, true);
	}
}
