/*
 * Offers two buttons: one opens the system picker for any image type, and the other closes the
 * screen. The picked image is decoded to a Bitmap. Its ARGB pixels then pass through ZXing's
 * luminance source and hybrid binarizer into a QR reader. The resulting text goes to
 * CodeProcesser.handleCode and the activity finishes. A failure at any step leaves the code null
 * and shows a toast, and the screen stays open.
 */
package com.torvolio.widgets.scanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvolio.android.changchun.R;
import com.torvolio.utils.XToast;
import com.torvolio.utils.codehelper.CodeProcesser;

import java.io.InputStream;

/**
 * Reads a QR code and opens its screen. There is no camera here: the code is read from a picture
 * the user picks, and is then handled as a scanned code.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	/**
	 * onActivityResult checks this request code to tell the photo pick apart from any other
	 * result.
	 */
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.capture_button_cancel).setOnClickListener(this);
		findViewById(R.id.capture_scan_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.capture_scan_photo) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a result for another request or an intent without data is ignored, and
		// the screen stays open.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		String code = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			// One int per pixel, row after row with a stride equal to the width, which is the
			// layout RGBLuminanceSource reads. A 640×480 picture gives 307200 ints.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (code == null) {
			XToast.show(R.string.scan_failed);
		} else {
			handleDecode(code);
		}
	}

	/**
	 * A read code goes on to its screen, and this one closes.
	 */
	private void handleDecode(String code) {
		CodeProcesser.handleCode(this, code);
		finish();
	}
}
