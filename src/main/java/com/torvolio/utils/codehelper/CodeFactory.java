/*
 * Renders QR code bitmaps with ZXing and can overlay a logo at the centre. Both public methods
 * keep their output in the single static mBitmap and recycle the previous one first, so a bitmap
 * returned earlier becomes unusable after the next call. createQRImage paints each matrix cell as
 * opaque black or white into a 250 dp square. addLogo composites a given QR bitmap and logo into a
 * fresh bitmap and recycles both inputs.
 */
package com.torvolio.utils.codehelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public class CodeFactory {
    private static final String tag = CodeFactory.class.getSimpleName();
    /**
     * Converted from dp once at class load, so the size follows the screen density at that moment.
     */
    private final static int QR_WIDTH = DensityUtils.dp2px(250);
    private final static int QR_HEIGHT = DensityUtils.dp2px(250);
    private static Bitmap mBitmap;

    public static Bitmap createQRImage(String url, Bitmap bitmap) {
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Setting the UTF-8 character set lets non-ASCII text be encoded.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The writer scales the matrix to the requested size, so it is indexed directly with
            // pixel coordinates below.
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // The pixel array is row-major: pixel (x, y) lives at y * width + x. For a
                        // 750 px width, (2, 1) is index 752.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // The previous output is recycled before it is replaced, freeing its pixel memory.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
            mBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);

            mBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            return mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap addLogo(Bitmap qr_bm, Bitmap bm_logo) {
        //二维码添加logo
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }

        mBitmap = Bitmap.createBitmap(qr_bm.getWidth(), qr_bm.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        Paint qrPaint = new Paint();
        qrPaint.setColor(Color.BLACK);
        qrPaint.setAntiAlias(true);
        qrPaint.setStyle(Paint.Style.FILL);
        if (bm_logo != null) {

            // The logo area is one tenth of each side, and r is the smaller of the two: a 750×750
            // QR gives r = 75.
            int widthLogo = qr_bm.getWidth() / 10;
            int heightLogo = qr_bm.getHeight() / 10;

            int r = widthLogo >= heightLogo ? heightLogo : widthLogo;

            // A filled circle of radius r/2 is drawn first. SRC_IN then keeps the logo only inside
            // that circle, which clips the logo to a round shape.
            canvas.drawCircle(qr_bm.getWidth() / 2, qr_bm.getHeight() / 2, r / 2, qrPaint);
            qrPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The rectangle is centred, r wide and heightLogo tall. For a 750×750 QR it spans
            // 338–412 on both axes.
            RectF rectf = new RectF(qr_bm.getWidth() / 2 - r / 2, qr_bm.getHeight() / 2 - heightLogo / 2, qr_bm.getWidth() / 2 + r / 2, qr_bm.getHeight() / 2 + heightLogo / 2);
            canvas.drawBitmap(bm_logo, null, rectf, qrPaint);
            // DST_OVER draws the QR beneath what is already on the canvas, so the logo stays on
            // top.
            qrPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        }
        canvas.drawBitmap(qr_bm, 0, 0, qrPaint);
        String filePath = "user";
        String fileName = SP.create().get("user_id");
        XLog.d(tag, "Cache Code Bm ");
        // Both input bitmaps are recycled here, so callers must not use them after this call
        // returns.
        qr_bm.recycle();
        if (bm_logo != null) {
            bm_logo.recycle();
        }
        System.gc();
        return mBitmap;
    }

    private static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
