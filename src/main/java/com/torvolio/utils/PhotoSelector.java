/*
 * Drives choosing a picture for an Activity from the system camera, the gallery or an in-app
 * screen of default icons. The first two sources then go through the system crop. attach keeps one
 * shared instance bound to one Activity, and that Activity must forward its onActivityResult here,
 * which chains the steps by request code. A camera result is rotated per EXIF, downscaled in place
 * and sent to crop. An album result is sent to crop directly. A crop result's bitmap is written as
 * JPEG into mPhotoFile. A default pick decodes one of three drawables. mBitmap, resourceId and
 * mPhotoFile carry state between these callbacks.
 */
package com.torvolio.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.ui.CampaignPartyDefaultsIconsActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSelector {
    /**
     * volatile so the double-checked locking in attach publishes a fully set-up instance to other
     * threads.
     */
    private static volatile PhotoSelector mInstance;

    private Activity mActivity;

    private File mPhotoFile;

    /**
     * Holds the latest cropped or default bitmap. The previous bitmap is recycled before it is
     * replaced, so callers must not keep drawing an old reference.
     */
    public Bitmap mBitmap;

    /**
     * -1 means mBitmap came from a crop; otherwise it holds the drawable id returned by the
     * default icon screen.
     */
    public int resourceId = -1;

    /**
     * Request codes for onActivityResult, which dispatches on them. They must not clash with other
     * request codes used by the host Activity.
     */
    static final int FROM_CAMERA = 1001;

    static final int FROM_ALBUM = 1002;

    static final int FROM_CROP = 1003;

    static final int FROM_DEFAULT = 1004;

    private PhotoSelector() {
    }

    public static PhotoSelector attach(Activity activity, File photoFile) {
        // The instance is reused only when it is bound to the same Activity object, compared by
        // identity; otherwise a new one replaces it and the old state is dropped. A different
        // photoFile passed for the same Activity is ignored and the earlier file is kept.
        PhotoSelector instance = mInstance;

        if (instance == null || instance.mActivity != activity) {
            synchronized (PhotoSelector.class) {
                instance = mInstance;

                if (instance == null || instance.mActivity != activity) {
                    instance = new PhotoSelector();
                    instance.mActivity = activity;
                    instance.mPhotoFile = photoFile;

                    mInstance = instance;
                }
            }
        }

        return instance;
    }

    public static PhotoSelector attach(Activity activity, String photoFileName) {
        // Same reuse rule as the File overload. Here the file is created in the external cache
        // directory, or in the internal cache when external storage is unavailable.
        PhotoSelector instance = mInstance;
        if (instance == null || instance.mActivity != activity) {
            synchronized (PhotoSelector.class) {
                instance = mInstance;
                if (instance == null || instance.mActivity != activity) {
                    instance = new PhotoSelector();
                    instance.mActivity = activity;

                    if (activity.getExternalCacheDir() != null) {
                        instance.mPhotoFile = new File(activity.getExternalCacheDir(), photoFileName);
                    } else {
                        instance.mPhotoFile = new File(activity.getCacheDir(), photoFileName);
                    }

                    // The file is created empty up front because dumpPhotoBitmap writes the
                    // cropped result only when the file exists. A creation failure is only
                    // printed.
                    if (instance.mPhotoFile.exists() == false) {
                        try {
                            instance.mPhotoFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    mInstance = instance;
                }
            }
        }

        return instance;
    }

    public void photoFromSysCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera to write the full-size capture to mPhotoFile through a file URI, which
        // handlePhotoDegree then reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        mActivity.startActivityForResult(intent, FROM_CAMERA);
    }

    public void photoFromSysAlbum() {
        // The picked image's URI comes back through data.getData() and goes straight to the crop
        // step.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, FROM_ALBUM);
    }
    public void photoFromDefault() {
        // The default icon screen is expected to return the chosen drawable id as the int extra
        // "data".
        Intent intent = new Intent(mActivity,CampaignPartyDefaultsIconsActivity.class);
        mActivity.startActivityForResult(intent, FROM_DEFAULT);
    }

    public void crompPhotoBySys(Uri inputImage) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputImage, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 150);
        // With return-data set, the cropped bitmap comes back inside the result Intent under
        // "data", which dumpPhotoBitmap reads, rather than being read from a file.
        intent.putExtra("return-data", true);

        mActivity.startActivityForResult(intent, FROM_CROP);
        // aspectX aspectY 是宽高的比例，这里设置的比例为2:1
        // outputX outputY 是裁剪图片宽高
        // return-data为true
    }

    protected void dumpPhotoBitmap(Intent data) {
        // Reset so that a crop result is not taken for a default icon choice.
        resourceId = -1;
        bitmapRecycle();
        // Null when the crop screen returned no bitmap; the file is then left untouched and
        // onActivityResult returns null.
        mBitmap = data.getParcelableExtra("data");

        if (mBitmap != null && mPhotoFile.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(mPhotoFile);
                // Full JPEG quality, overwriting whatever the file held, including the earlier
                // camera capture.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    protected void dumpDefaultPictureBitmap(Intent data) {
        // Only the three listed drawables replace mBitmap. Any other id keeps the previous bitmap,
        // while resourceId still records the new id.
        resourceId = data.getIntExtra("data",-1);
        if(resourceId!= -1){
            switch (resourceId){
                case R.drawable.iv_outside:
                    bitmapRecycle();
                    mBitmap = BitmapFactory.decodeResource(PipaApp.getInstance().getResources(), R.drawable.iv_outside);
                    break;
                case R.drawable.iv_business:
                    bitmapRecycle();
                    mBitmap = BitmapFactory.decodeResource(PipaApp.getInstance().getResources(), R.drawable.iv_business);
                    break;
                case R.drawable.iv_subject:
                    bitmapRecycle();
                    mBitmap = BitmapFactory.decodeResource(PipaApp.getInstance().getResources(), R.drawable.iv_subject);
                    break;


            }
        }
    }
    private void bitmapRecycle() {
        // Frees the pixel memory before a new bitmap is assigned. mBitmap is nulled only when it
        // was recycled here.
        if (mBitmap != null && mBitmap.isRecycled() == false) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    protected void handlePhotoDegree() {
        // Maps the EXIF orientation to clockwise degrees. Normal, undefined and mirrored values,
        // or an unreadable file, give 0, and handlePic still runs.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(mPhotoFile.getAbsolutePath());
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
        handlePic(mPhotoFile.getPath(), degree);
    }

    public void handlePic(String path, int degree){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //不加载bitmap到内存中
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded.
        Bitmap bitMap = BitmapFactory.decodeFile(path, opts);
        int bmHeight = opts.outHeight;
        int bmWidth = opts.outWidth;
        // The target box is a square whose side is one third of the screen width, using integer
        // division.
        float desHeight = PipaApp.getInstance().getResources().getDisplayMetrics().widthPixels/3;
        float desWidth = PipaApp.getInstance().getResources().getDisplayMetrics().widthPixels/3;

        // Example: a 1080 px screen gives 360. A 4000x3000 photo gives scaleW 11.1 and scaleH 8.3,
        // so scale is 11. inSampleSize rounds that down to a power of two, 8, which decodes to
        // 500x375.
        int scale = 1;
        if (bmHeight > desHeight ||bmWidth > desWidth) {
            float scaleH = (float)bmHeight/desHeight;
            float scaleW = (float)bmWidth/desWidth;
            if (scaleH > scaleW) {
                scale = (int)scaleH;
            }else {
                scale = (int)scaleW;
            }
        }
        try {
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;
            Bitmap bitmap = null;
            // When rotating, the decoded bitmap is kept so it can be recycled after the rotated
            // copy has been saved.
            if (degree != 0) {
                bitmap =  BitmapFactory.decodeFile(path ,opts);
                bitMap = rotateBitmap(bitmap, degree);
            }else {
                bitMap = BitmapFactory.decodeFile(path, opts);
            }
            if (bitMap == null) {
                return;
            }

            FileOutputStream out;
            // Overwrites the source file in place with the downscaled, rotated JPEG.
            // handlePhotoDegree runs this before the crop starts, so the crop sees the upright
            // image.
            out = new FileOutputStream(new File(path));
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitMap.recycle();
            bitMap = null;
            if (bitmap != null) {
                bitmap.recycle();
            }
            out.flush();
            out.close();
            System.gc();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * 旋转图片
     *
     * @param bitmap
     *            原始图片
     * @param angle
     *            旋转角度
     * @return 旋转后的图片，内存不足时返回原始图片
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {

        if (null == bitmap) {
            return null;
        }

        try {
            // A new bitmap is created from a rotation matrix with filtering on; the source is not
            // recycled here.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(angle);
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    public File onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return null and leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROM_CAMERA:
                    handlePhotoDegree();
                    // Rotation is fixed on disk first so that the crop step shows the image
                    // upright.
                    crompPhotoBySys(Uri.fromFile(mPhotoFile));
                    break;
                case FROM_ALBUM:
                    crompPhotoBySys(data.getData());
                    break;
                case FROM_CROP:
                    dumpPhotoBitmap(data);
                    // Returns the file only when the crop Intent carried a bitmap. The camera and
                    // album steps return null because they only start the crop.
                    return mBitmap != null ? mPhotoFile : null;
                case FROM_DEFAULT:
                    dumpDefaultPictureBitmap(data);
                    // The default-icon step does not write the chosen image to mPhotoFile; callers
                    // read it from mBitmap and resourceId.
                    return mPhotoFile;
                default:
                    break;
            }
        }

        return null;
    }
}
