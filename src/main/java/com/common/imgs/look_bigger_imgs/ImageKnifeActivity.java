/*
 * Shows one image, loaded from a path or URL passed in the launching Intent, full screen and lets
 * the user drag and pinch-zoom it. After a load, the bitmap is centred and zoom bounds are derived
 * from its size. Each touch gesture snapshots the view matrix into mOriginMatrix and rebuilds
 * mNewMatrix from that snapshot on every move; the result is written back to the view. A long
 * press offers to save the loaded bitmap, and a reload button retries the load after a failure.
 */
package com.common.imgs.look_bigger_imgs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvolio.android.changchun.R;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.PictureUtils;
import com.torvolio.widgets.dialog_normal.SingleselectionsView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageKnifeActivity extends Activity implements OnTouchListener {

    public static final String IMAGE_PATH = "ImagePath";

    /**
     * Holds NONE, DRAG or ZOOM and decides how actionMove treats a move event.
     */
    private File foder;
    protected ImageView mImageSrc;
    /**
     * Snapshot of the view's matrix at the start of the current gesture; every move is applied to
     * this copy, so changes do not compound between events.
     */
    protected Matrix mOriginMatrix;
    protected Matrix mNewMatrix;
    /**
     * Finger distance when the second pointer went down; the reference for the zoom ratio.
     */
    protected float lastDist = 0;
    /*放大图片的中心点*/
    protected float centerX = 0, centerY = 0;
    protected float lastX = 0, lastY = 0;
    protected int Mode = 0;
    /**
     * Both bounds are replaced once a bitmap is loaded; when both are zero, isLimmit lets any
     * scale through.
     */
    private float maxScaleSize = 1.5f;
    private float minScaleSize = 0.8f;
    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    protected String mImageSdPath = null;
    private Bitmap mBitmap = null;
    protected
    /*头部标题组件部分*/
    View layer_title;
    protected
    /*确认组件*/
    View confirmView;
    View tv_back, pb_load, tv_reload;
    View fail_view;
    protected Toast t;
    private SingleselectionsView optionsDialog;
    private ArrayList<String> optionsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested after content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imageknife);
        initWidgets();
        // MATRIX scale type is needed so that the matrices set in onTouch and
        // imageScaleAndTranslate take effect.
        mImageSrc.setScaleType(ScaleType.MATRIX);
        dataFromIntent(getIntent());
    }


    void initWidgets() {
        // One toast is reused for every message, so a new message replaces the old text instead of
        // queuing.
        t = Toast.makeText(this, "", Toast.LENGTH_LONG);
        mImageSrc = (ImageView) findViewById(R.id.iv_src);
        mImageSrc.setOnTouchListener(this);
        layer_title = findViewById(R.id.layer_title);
        confirmView = findViewById(R.id.tv_confirm);
        tv_back = findViewById(R.id.tv_back);
        pb_load = findViewById(R.id.pb_load);
        fail_view = findViewById(R.id.fail_view);
        tv_reload = findViewById(R.id.tv_reload);
        mNewMatrix = new Matrix();
        mOriginMatrix = new Matrix();
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmPressed();
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadImageFromNet();
            }
        });
        // A new dialog is built on each long press, and option 0 saves the bitmap kept from the
        // last successful load.
        mImageSrc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                optionsDialog = new SingleselectionsView(ImageKnifeActivity.this);
                initSingleselectionsVIew();
                optionsDialog.setItemSelectedListener(new SingleselectionsView.itemSelectedListener() {

                    @Override
                    public void onItemSelected(String str, int position) {
                        switch (position) {
                            case 0:
                                boolean savePic = PictureUtils.savePic(ImageKnifeActivity.this, mBitmap);
                                if (savePic) {
                                    t.setText(getString(R.string.save_pic_success));
                                    t.show();
                                } else {
                                    t.setText(getString(R.string.save_pic_fail));
                                    t.show();
                                }

                                break;
                            default:
                                break;
                        }
                    }
                });
                optionsDialog.show();


                // Returning false means the long press is not reported as consumed to the view.
                return false;
            }
        });
    }


    private void initSingleselectionsVIew() {
        optionsType = new ArrayList<String>();
        Collections.addAll(optionsType, getString(R.string.save_pic));

        optionsDialog.setOptions(optionsType);
        optionsDialog.getWindow().setGravity(Gravity.BOTTOM);
        optionsDialog.setCancelable(true);
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.getWindow().setWindowAnimations(R.style.bottomDialogAnim);
        optionsDialog.setIsNeedHeightLighted(false);


    }


    protected void dataFromIntent(Intent intent) {
        mImageSdPath = intent.getStringExtra(IMAGE_PATH);
        loadImageFromNet();
    }

    protected void imageScaleAndTranslate() {
        // Despite the names, these hold the full screen size; they are halved below when the
        // centre point is computed.
        float halfScreenWidth = getResources().getDisplayMetrics().widthPixels;
        float halfScreenHeight = getResources().getDisplayMetrics().heightPixels;

        float offsetX = mImageSrc.getX();
        float offsetY = mImageSrc.getY();
        mOriginMatrix.set(mImageSrc.getImageMatrix());

        float originWidth = 0, originHeight = 0;

        // Worked example with a 1080x1920 screen and 1.5 bound: allowances of 1620 and 2880; a
        // 600x800 bitmap gives ratios 2.7 and 3.6, so maxScaleSize becomes 3.6 and minScaleSize 1.
        float maxImageWidth = getResources().getDisplayMetrics().widthPixels * maxScaleSize;
        float maxImageHeight = getResources().getDisplayMetrics().heightPixels * maxScaleSize;
        BitmapDrawable bd = (BitmapDrawable) mImageSrc.getDrawable();
        if (bd != null && bd.getBitmap() != null) {
            originWidth = bd.getBitmap().getWidth();
            originHeight = bd.getBitmap().getHeight();
            minScaleSize = 1;
            maxScaleSize = maxImageWidth / originWidth > maxImageHeight / originHeight ? maxImageWidth / originWidth : maxImageHeight / originHeight;
        } else {
            minScaleSize = 0;
            maxScaleSize = 0;
        }

        // Shifts the bitmap so that its centre meets the screen centre, allowing for the view's
        // position. For example, with width 1080, bitmap width 600 and view x 0, translateX is 540
        // - 300 = 240. With no bitmap, origin size is 0 and the top-left corner goes to the
        // centre.
        float translateX = halfScreenWidth / 2 - (originWidth / 2 + offsetX);
        float translateY = halfScreenHeight / 2 - (originHeight / 2 + offsetY);

        mOriginMatrix.postTranslate(translateX, translateY);
        mImageSrc.setImageMatrix(mOriginMatrix);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking the action folds the pointer index into the plain action, so a second finger
        // arrives as ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                /*单点触控，处理移动
				 * 保存初始触点坐标
				 * */
                Mode = DRAG;
                lastX = event.getX();
                lastY = event.getY();
                // Both matrices start from the view's current matrix, so a new drag continues from
                // wherever the last gesture left the image.
                mOriginMatrix.set(mImageSrc.getImageMatrix());
                mNewMatrix.set(mImageSrc.getImageMatrix());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                /*双指触控，处理缩放*/
                /*保存初始缩放状态*/
                mNewMatrix.set(mImageSrc.getImageMatrix());
                mOriginMatrix.set(mImageSrc.getImageMatrix());
                /*保存初始双指距离*/
                lastDist = (float) pointersDist(event);
                // Fingers 10 pixels apart or closer are too close for a stable ratio, so Mode
                // stays DRAG from the preceding ACTION_DOWN.
                if (lastDist > 10f) {
                    Mode = ZOOM;
                    /*保存初始双触点中心点*/
                    centerX = (event.getX(0) + event.getX(1)) / 2f;
                    centerY = (event.getY(0) + event.getY(1)) / 2f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                /*处理移动和缩放*/
                actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting either finger ends the gesture; movement resumes only after a fresh
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                /*处理抬起事件*/
                Mode = NONE;
                break;
        }
        ((ImageView) v).setImageMatrix(mNewMatrix);
        // Returning false lets the view's own touch handling run, which is what detects the long
        // press.
        return false;
    }

    /***
     * 计算双指距离
     *
     * @param event 触点事件
     * @throws IllegalArgumentException
     */
    double pointersDist(MotionEvent event) throws IllegalArgumentException {
        // Needs at least two pointers; with one, getX(1) throws IllegalArgumentException, which is
        // passed on. Example: fingers at (100,100) and (400,500) give 300 and 400, so the distance
        // is 500.
        try {
            float diffX = event.getX(0) - event.getX(1);
            float diffY = event.getY(0) - event.getY(1);
            return Math.sqrt(diffX * diffX + diffY * diffY);
        } catch (IllegalArgumentException e) {
            throw e;
        }

    }

    /***
     * 处理缩放和位移事件
     *
     * @param event 触点位置变化的状态
     */
    void actionMove(MotionEvent event) {
        if (Mode == ZOOM) {
            float distValue = (float) pointersDist(event);
            if (distValue > 10f && isLimmit(distValue)) {
                mNewMatrix.set(mOriginMatrix);
                // The ratio is taken against the distance at gesture start and applied to the
                // snapshot around the starting midpoint. Example: lastDist 200 and current 300
                // give scale 1.5.
                float scale = distValue / lastDist;
                mNewMatrix.postScale(scale, scale, centerX, centerY);
            }
        } else if (Mode == DRAG) {
            // The offset is measured from the ACTION_DOWN point, not the previous event, because
            // it is applied to the unchanged snapshot.
            float dx = event.getX() - lastX;
            float dy = event.getY() - lastY;
            mNewMatrix.set(mOriginMatrix);
            mNewMatrix.postTranslate(dx, dy);
        }
    }

    private boolean isLimmit(float distValue) {
        boolean withinLimit = true;
        if (minScaleSize != 0 && maxScaleSize != 0) {
            withinLimit = true;
        } else {
            return withinLimit;
        }
        float sx[] = new float[9];
        mNewMatrix.getValues(sx);
        // Reads the scale from the last matrix applied, so only the direction of the pinch
        // relative to its start is blocked. Shrinking is refused once scale is below the minimum,
        // and growing once it is above the maximum. A pinch in the other direction is still
        // allowed.
        if (lastDist > distValue && sx[Matrix.MSCALE_X] < minScaleSize) {
            withinLimit = false;
        }
        if (lastDist < distValue && sx[Matrix.MSCALE_X] > maxScaleSize) {
            withinLimit = false;
        }
        return withinLimit;
    }

    private void loadImageFromNet() {
        // With no path nothing is loaded, and the toast asks for a valid media resource address.
        if (EmptyUtils.isEmpty(mImageSdPath)) {
            t.setText("请输入有效的媒体文件资源地址");
            t.show();
            return;
        }
        ImgLoader.load(mImageSdPath, mImageSrc, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
                pb_load.setVisibility(View.VISIBLE);
                fail_view.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("ImageKnifeActivity", "onFailure " + s);
                if ("Connect Failure HTTP_CODE 301".equals(s) && mImageSdPath.contains("http") && !mImageSdPath.contains("https")) {
                    // retry over https
                    mImageSdPath = mImageSdPath.replace("http", "https");
                    loadImageFromNet();
                } else {
                    // Posting through pb_load runs the visibility changes on the UI thread,
                    // whatever thread called the listener.
                    pb_load.post(new Runnable() {
                        @Override
                        public void run() {
                            pb_load.setVisibility(View.GONE);
                            fail_view.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                pb_load.setVisibility(View.GONE);
                mImageSrc.setImageBitmap(bitmap);
                // Kept for the save option in the long-press dialog; it stays null until a load
                // completes.
                mBitmap = bitmap;
                // Must follow setImageBitmap because it reads the bitmap back from the view's
                // drawable to find its size.
                imageScaleAndTranslate();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Confirming behaves like pressing back.
     */
    protected void onConfirmPressed() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any message still showing, so it does not outlive the screen.
        t.cancel();
    }


}
