/*
 * Robolectric tests of the full-screen picture viewer. The first opens it from a trend card's
 * picture and waits for loading to end. It then checks that a two-finger spread doubles the
 * image's scale, and that a long press followed by the first option saves one non-empty file with
 * a success toast. The second opens the viewer with a local file URL and with a path that has no
 * image. It checks the decoded width in the first case and the fail view and reload button in the
 * second.
 */
package com.common.imgs.look_bigger_imgs;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.trend.TrendData;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.trends.widgets.UnreadMoodTrendView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ImageViewerJobsTest extends AppTestBase {
	/**
	 * Builds a MotionEvent with one pointer per x value, ids counting up from 0, all at y 100, so
	 * only the horizontal distance between fingers changes.
	 */
	private static MotionEvent pointers(int action, float... xs) {
		int n = xs.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// Down and event time 0, meta and button state 0, precision 1, and device, edge flags,
		// source and flags all 0.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float scale(ImageView iv) {
		float[] v = new float[9];
		iv.getImageMatrix().getValues(v);
		// The matrix's horizontal scale is the value the zoom changes.
		return v[Matrix.MSCALE_X];
	}

	@Test
	public void aTrendPictureOpensZoomsAndSavesOnLongPress() throws Exception {
		MainOptimActivity main = signIn();
		TrendData trend = new TrendData();
		trend.type = "trend";
		trend.user_id = "2";
		trend.name = "李娜";
		trend.medias = new TrendData.Medias();
		trend.medias.list = new ArrayList<TrendData.Media>();
		trend.medias.list.add(new TrendData.Media());
		// The assertions below expect the picture loaded from this URL to be 40 px wide.
		trend.medias.list.get(0).file_url = Constant.URL.ImageBaseUrl + "/uploads/photo.png";
		UnreadMoodTrendView card = new UnreadMoodTrendView(main);
		card.setTotalInfos(trend);
		card.findViewById(R.id.iv_picture).performClick();
		final ImageKnifeActivity viewer = next(main, ImageKnifeActivity.class);
		final ImageView iv = (ImageView) viewer.findViewById(R.id.iv_src);
		// Loading counts as done once the progress view is gone and a drawable is set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.findViewById(R.id.pb_load).getVisibility() == View.GONE && iv.getDrawable() != null;
			}
		});
		assertEquals(View.GONE, viewer.findViewById(R.id.fail_view).getVisibility());
		assertEquals(40, iv.getDrawable().getIntrinsicWidth());
		float before = scale(iv);
		iv.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, 100));
		// The second finger goes down at pointer index 1, which the action carries in its shifted
		// bits. The fingers start 100 px apart.
		iv.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		// Moving the fingers to 50 and 250 spreads them 200 px apart, twice the starting 100 px,
		// so the scale is expected to double.
		iv.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, 50, 250));
		assertEquals(2 * before, scale(iv), 0.001);
		iv.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250));

		iv.performLongClick();
		// The first child of the long-press dialog's content is the options list, and item 0 is
		// the option that saves.
		ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content)).getChildAt(0);
		options.performItemClick(null, 0, 0);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The save folder must hold just the one file saved here.
		File[] saved = new File(Constant.SAVE_REAL_PATH).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	/**
	 * Starts the viewer with the path extra and waits only for the progress view to hide, which
	 * happens whether loading works or fails.
	 */
	private static ImageKnifeActivity open(String path) throws Exception {
		Intent intent = new Intent().putExtra(ImageKnifeActivity.IMAGE_PATH, path);
		final ImageKnifeActivity viewer = Robolectric.buildActivity(ImageKnifeActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.findViewById(R.id.pb_load).getVisibility() == View.GONE;
			}
		});
		return viewer;
	}

	@Test
	public void aFileOpensByPathAndAMissingImageOffersReload() throws Exception {
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// A blank 60×20 PNG, so a drawable width of 60 in the viewer shows the file was decoded.
		Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageKnifeActivity viewer = open("file://" + file.getAbsolutePath());
		assertEquals(60, ((ImageView) viewer.findViewById(R.id.iv_src)).getDrawable().getIntrinsicWidth());

		// A path with no image behind it must leave the fail view shown. Tapping reload then shows
		// the progress view again.
		viewer = open(Constant.URL.ImageBaseUrl + "/uploads/none.png");
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.fail_view).getVisibility());
		viewer.findViewById(R.id.tv_reload).performClick();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.pb_load).getVisibility());
	}
}
