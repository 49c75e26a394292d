/*
 * Robolectric tests of the QR code screens. Codes made with CodeFactory.createQRImage are saved as
 * PNG files and handed to the scan screen as the result of its photo pick. Each kind of content
 * must then open its own screen: a job link, the user's own code, a friend's id and hash, a
 * company bind code, an invite link or another web address. A picture without a code, or a code
 * whose text matches no known kind, must give a toast and leave the scan screen open.
 */
package com.torvolio.utils.codehelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.login.activity.CompanyBindIndexActivity;
import com.torvolio.ui.profilecenter.common.ui.JsMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.widgets.scanner.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes bitmaps really hold pixels, so codes can be drawn, saved and decoded
 * again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrJobsTest extends AppTestBase {
	/** Picks the option of the code menu of the message tab. */
	private static void codeMenu(MainOptimActivity main, int option) throws Exception {
		// Opens the message tab, then its code icon. The dialog's first content child is the
		// option list: option 0 leads to the scan screen, option 1 shows the user's own code.
		main.findViewById(R.id.rb_four).performClick();
		idle(300);
		main.findViewById(R.id.container_rongyun).findViewById(R.id.iv_code).performClick();
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content);
		((ListView) content.getChildAt(0)).performItemClick(null, option, option);
	}

	/** The scan screen is handed a picture of the code, as the photo picker would. */
	private static void scan(CaptureActivity capture, Bitmap code) throws Exception {
		// PNG is lossless, so the quality value of 100 is ignored and the saved file holds the
		// exact pixels.
		File file = File.createTempFile("code", ".png");
		FileOutputStream out = new FileOutputStream(file);
		code.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		capture.findViewById(R.id.capture_scan_photo).performClick();
		// The photo button must ask for content for a result; the test answers that request with
		// the file's URI, as a picker would.
		ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void aScannedJobCodeOpensTheJob() throws Exception {
		MainOptimActivity main = signIn();
		codeMenu(main, 0);
		CaptureActivity capture = next(main, CaptureActivity.class);
		// The link carries jobid 11 and companyid 501, which come back as the int job_id 11 and
		// the string company_id "501".
		String link = Constant.getNetTYpe() + "/index.php/apps/share/mbposdetail?jobid=11&companyid=501";
		scan(capture, CodeFactory.createQRImage(link, null));
		JobIntro job = (JobIntro) started(capture, JobDetailActivity.class).getSerializableExtra("JobIntro");
		assertEquals(11, job.job_id);
		assertEquals("501", job.company_id);
		assertTrue(capture.isFinishing());
	}

	/** Scans the code on a fresh scan screen and answers the screen it opened. */
	private static Intent opens(Bitmap code, Class<? extends Activity> type) throws Exception {
		// A fresh scan screen each time keeps the started intents of earlier scans from mixing in.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		scan(capture, code);
		return started(capture, type);
	}

	@Test
	public void eachKindOfCodeOpensItsScreen() throws Exception {
		MainOptimActivity main = signIn();
		codeMenu(main, 1);
		// The user's own code is the bitmap of the image view shown by menu option 1; scanning it
		// opens the user's own profile.
		ImageView mine = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		opens(((BitmapDrawable) mine.getDrawable()).getBitmap(), JsMyIndexActivity_Version160.class);

		// The text "id=2hash=h2" is split into userid "2" and hash "h2".
		Intent friend = opens(CodeFactory.createQRImage("id=2hash=h2", null), OtherUserIndexActivity_Version160.class);
		assertEquals("2", friend.getStringExtra("userid"));
		assertEquals("h2", friend.getStringExtra("hash"));
		Intent bind = opens(CodeFactory.createQRImage("company502", null), CompanyBindIndexActivity.class);
		assertEquals("502", bind.getStringExtra("CompanyId"));
		String invite = Constant.getNetTYpe() + "/index.php/apps/jobseeker/invite?token=ab12cd";
		assertEquals(invite, opens(CodeFactory.createQRImage(invite, null), IntegralWebViewActivity.class)
				.getStringExtra(IntegralWebViewActivity.URL));
		// An address that is not the app's own opens in the web view with navigation shown.
		Intent site = opens(CodeFactory.createQRImage("https://www.example.com/about", null), IntegralWebViewActivity.class);
		assertEquals("https://www.example.com/about", site.getStringExtra(IntegralWebViewActivity.URL));
		assertTrue(site.getBooleanExtra(IntegralWebViewActivity.ISSHOWNAVIGATION, false));
	}

	@Test
	public void aPictureWithoutAKnownCodeIsNotRecognised() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// A blank 200 × 200 picture holds no code.
		scan(capture, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());
		// The toast is reset so that the next assertion sees a new toast, not the one left by the
		// blank picture.
		ShadowToast.reset();
		// A readable code whose text matches no known kind gives the same toast.
		scan(capture, CodeFactory.createQRImage("你好", null));
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
	}
}
