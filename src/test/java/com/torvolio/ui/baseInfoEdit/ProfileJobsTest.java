/*
 * Tests the base info form in four cases. A new account's login lands on it as a completion form
 * whose save button names the first empty field. An album avatar is cropped and uploaded, the
 * points page's avatar task gets RESULT_OK, and the phone row is required when editing.
 * changeAvatar runs the photo dialog, the pick and the crop; prompt presses save and reads the
 * dialog. back delivers a finished screen's result, which Robolectric does not do by itself, and
 * profile reads the signed-in profile from the getprofile reply.
 */
package com.torvolio.ui.baseInfoEdit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.bean.profilebean.ProfileIntro;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.edtmobile.EditMobileActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.activity.integration.logic.MyJavaScriptInterface;
import com.torvolio.ui.activity.citychoose.view.CityAddActivity;
import com.torvolio.ui.activity.industrychoose.view.IndustryAddActivity;
import com.torvolio.ui.activity.infoedit.SetEduActivity;
import com.torvolio.ui.activity.infoedit.ShortInputPage;
import com.torvolio.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ProfileJobsTest extends AppTestBase {
	@Test
	public void newUserCompletesBaseInfo() throws Exception {
		// This account is expected to land on the edit form after login instead of the main
		// screen.
		LoginActivity login = openLogin();
		type(login, R.id.et_mobile, "13800000004");
		type(login, R.id.et_password, PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		BaseInfoEditActivity edit = next(login, BaseInfoEditActivity.class);
		idle(300);
		// Each prompt presses save with what is filled so far. The messages follow the field
		// order: name, sex, birth date, work years, industry, city.
		assertEquals("请填写姓名", prompt(edit));
		edit.findViewById(R.id.hr_name_layer).performClick();
		ShortInputPage name = next(edit, ShortInputPage.class);
		type(name, R.id.et_input, "赵六");
		name.findViewById(R.id.tv_complete).performClick();
		back(edit, name);
		assertEquals("请选择性别", prompt(edit));
		edit.findViewById(R.id.radioFemale).performClick();
		assertEquals("请选择出生日期", prompt(edit));
		edit.findViewById(R.id.hr_birth_layer).performClick();
		// The right button accepts the date dialog's preset value.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right).performClick();
		assertEquals("请选择工作年限", prompt(edit));
		edit.findViewById(R.id.workyears_layer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right).performClick();
		// Accepting the work years dialog's preset gives the value shown here, which is later
		// saved as workexp -1.
		assertEquals("应届毕业生", text(edit, R.id.tv_work_years));
		assertEquals("请选择所属行业", prompt(edit));
		edit.findViewById(R.id.companyindustry_layer).performClick();
		IndustryAddActivity industry = next(edit, IndustryAddActivity.class);
		ListView lv = (ListView) industry.findViewById(R.id.lv_list);
		// Picks the third industry row; the saved current_industry is checked below.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		back(edit, industry);
		assertEquals("请选择所在城市", prompt(edit));
		edit.findViewById(R.id.companyaddr_layer2).performClick();
		// Picks the second city row, whose city and id_city are checked below.
		CityAddActivity city = next(edit, CityAddActivity.class);
		((ListView) city.findViewById(R.id.lv_city)).getChildAt(1).findViewById(R.id.city_name).performClick();
		back(edit, city);
		// Once every field is set, save sends the form; idling lets the request finish before the
		// dialog is read.
		edit.findViewById(R.id.actionbar_menu_text).performClick();
		idle(500);
		assertEquals("保存成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText());
		// Completion continues to the education form with complete set to true.
		Intent intent = started(edit, SetEduActivity.class);
		assertTrue(intent.getBooleanExtra("complete", false));
		ProfileIntro p = profile().profile;
		// Joining the fields lets one assert report every mismatch at once.
		assertEquals("赵六 F 上海 101 金融 -1", p.name + " " + p.sex + " " + p.city + " " + p.id_city + " " + p.current_industry + " " + p.workexp);
		assertNotNull(p.dateofbirth);
	}

	@Test
	public void avatarFromAlbum() throws Exception {
		MainOptimActivity main = signIn();
		// From the main screen the form opens in edit mode.
		main.findViewById(R.id.empty_tv_edit).performClick();
		BaseInfoEditActivity edit = next(main, BaseInfoEditActivity.class);
		changeAvatar(edit);
		String avatar = profile().profile.avatar;
		assertTrue(avatar.startsWith("/uploads/"));
		// The uploaded path is also kept under avatar in SP.
		assertEquals(avatar, SP.create().get("avatar"));
		assertNotNull(((ImageView) edit.findViewById(R.id.iv_header)).getDrawable());
		// Opened from the main screen, the form stays open after the upload, unlike when the
		// points task opens it.
		assertFalse(edit.isFinishing());
	}

	/** The points page's task "edit your avatar" (its web bridge) gets RESULT_OK once uploaded. */
	@Test
	public void avatarTaskReportsBack() throws Exception {
		MainOptimActivity main = signIn();
		// The points page is built with a plain intent carrying no URL; only its bridge is used.
		IntegralWebViewActivity points = Robolectric.buildActivity(IntegralWebViewActivity.class,
				new Intent(main, IntegralWebViewActivity.class)).setup().get();
		WebView web = (WebView) points.findViewById(R.id.web_view);
		((MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("PPP_WEB_BRIDGE")).editUserAvatar();
		BaseInfoEditActivity edit = next(points, BaseInfoEditActivity.class);
		changeAvatar(edit);
		// Opened for a result by the bridge, the form finishes with RESULT_OK once the upload is
		// reported.
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	/** Editing (not completing) shows the phone row: a cleared phone is refused with its prompt. */
	@Test
	public void phoneRequired() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.empty_tv_edit).performClick();
		BaseInfoEditActivity edit = next(main, BaseInfoEditActivity.class);
		idle(300);
		assertEquals(ACCOUNT, text(edit, R.id.tv_mobile));
		edit.findViewById(R.id.hr_phone_layer).performClick();
		EditMobileActivity mobile = next(edit, EditMobileActivity.class);
		// Completing without typing hands back an empty phone.
		mobile.findViewById(R.id.tv_complete).performClick();
		back(edit, mobile);
		assertEquals("请填写手机号", prompt(edit));
	}

	/** Picks an album photo, hands back its crop and waits until the upload is reported. */
	private static void changeAvatar(BaseInfoEditActivity edit) throws Exception {
		edit.findViewById(R.id.hr_header_layer).performClick();
		// The photo dialog's content holds a ListView as its first child; its item 0 is expected
		// to start an ACTION_PICK intent.
		Dialog photo = ShadowDialog.getLatestDialog();
		((ListView) ((ViewGroup) photo.findViewById(R.id.dlg_content)).getChildAt(0)).performItemClick(null, 0, 0);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		// The picked URI is handed on as the crop intent's data.
		assertEquals("content://media/external/images/1", crop.getDataString());
		// The crop result is a 350 × 350 bitmap under data, which the form then uploads.
		Bitmap cropped = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload runs asynchronously; the success toast marks its end.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "上传成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The signed-in user's profile as the stand-in holds it. */
	private static ProfileBean profile() throws Exception {
		// The reply's data member is parsed as ProfileContent, whose content field is the profile.
		return new Gson().fromJson(JsonParser.parseString(backend("getprofile")).getAsJsonObject().get("data"), ProfileContent.class).content;
	}

	/** Presses save (next) and answers the text of the dialog that opens. */
	private static String prompt(Activity edit) {
		edit.findViewById(R.id.actionbar_menu_text).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog keeps returning a dismissed dialog, so this check fails when save opens
		// no new one.
		assertTrue(d.isShowing());
		d.dismiss();
		return ((TextView) d.findViewById(R.id.dlg_msg)).getText().toString();
	}

	/** Hands the result of the finished {@code callee} back to {@code caller}. */
	private static void back(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		// The callee's own intent, result code and result data are replayed to the caller as its
		// activity result.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
