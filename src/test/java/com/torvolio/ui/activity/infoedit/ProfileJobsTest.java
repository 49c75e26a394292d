package com.torvolio.ui.activity.infoedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.profilebean.EducationExpIntro;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileContent;
import com.torvolio.bean.profilebean.SkillIntro;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.jobseeker.JsFeatureseditEditActivity;
import com.torvolio.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

public class ProfileJobsTest extends AppTestBase {
	@Test
	public void educationAddEditDelete() throws Exception {
		LoginActivity login = openLogin();
		// This account, unlike the seed account, goes straight to the education form after
		// sign-in, as the next() call expects.
		type(login, R.id.et_mobile, "13800000005");
		type(login, R.id.et_password, PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		SetEduActivity add = next(login, SetEduActivity.class);
		// Each save returns the latest toast, showing which required field is checked next:
		// school, degree, start time, end time, major.
		assertEquals("学校名称为空", save(add));
		pick(add, R.id.eduexp_layer_schoolname, "吉林大学");
		assertEquals("学历未选择", save(add));
		add.findViewById(R.id.eduexp_layer_degree).performClick();
		((ListView) content().getChildAt(0)).performItemClick(null, 1, 1);
		assertEquals("教育经历开始时间未选择", save(add));
		// Confirming the start-time dialog unchanged keeps its preset, which is saved as September
		// four years ago.
		pick(add, R.id.eduexp_layer_time, null);
		assertEquals("教育经历结束时间未选择", save(add));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		add.findViewById(R.id.eduexp_end_time).performClick();
		((NumberPicker) ((ViewGroup) content().getChildAt(0)).getChildAt(0)).setValue(year - 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right).performClick();
		assertEquals("在校时间设置不合理，请重新设置", ShadowToast.getTextOfLatestToast());
		// Confirming the end dialog unchanged keeps its preset, which is saved as June of the
		// current year.
		pick(add, R.id.eduexp_end_time, null);
		assertEquals("专业输入为空", save(add));
		pick(add, R.id.eduexp_layer_major, "软件工程");
		add.findViewById(R.id.tv_save).performClick();
		// Saving the complete form opens the main screen, and the backend then holds one education
		// entry.
		started(add, MainOptimActivity.class);
		EducationExpIntro edu = profile().schoollist.values().iterator().next();
		// For a current year Y, the entry must run from (Y-4)-09 to Y-06, with degree 本科 and
		// degree id 2.
		assertEquals("吉林大学 本科 2 软件工程 " + (year - 4) + "-09 " + year + "-06", edu.school_name + " " + edu.degree_level + " "
				+ edu.id_degree_level + " " + edu.major_name + " " + edu.school_year_start + " " + edu.school_year_end);

		// no screen opens an entry: started as a profile page would, with the stand-in's entry
		SetEduActivity edit = Robolectric.buildActivity(SetEduActivity.class,
				new Intent(add, SetEduActivity.class).putExtra("education", edu)).setup().get();
		// Passing an entry as the extra puts the page in edit mode, as its title shows.
		assertEquals("编辑教育经历", text(edit, R.id.tv_title));
		pick(edit, R.id.eduexp_layer_major, "计算机科学");
		edit.findViewById(R.id.tv_save).performClick();
		// The edited entry must come back both as the activity result and on the backend under the
		// same eid.
		waitFor(finished(edit));
		assertEquals("计算机科学", ((EducationExpIntro) shadowOf(edit).getResultIntent().getSerializableExtra("education")).major_name);
		assertEquals("计算机科学", profile().schoollist.get(edu.eid).major_name);

		SetEduActivity delete = Robolectric.buildActivity(SetEduActivity.class,
				new Intent(add, SetEduActivity.class).putExtra("education", edu)).setup().get();
		// Delete asks for confirmation, and dlg_left confirms and finishes the page. After idling,
		// the backend's list must be empty.
		delete.findViewById(R.id.btn_delete_information).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_left).performClick();
		assertTrue(delete.isFinishing());
		idle(300);
		assertTrue(profile().schoollist.isEmpty());
	}

	@Test
	public void skills() throws Exception {
		MainOptimActivity main = signIn();
		// The skills page fills its tiles and recommendations from requests, hence the wait before
		// reading them.
		main.findViewById(R.id.experiences_interfae).performClick();
		ActivityController<JsFeatureseditEditActivity> c = Robolectric.buildActivity(JsFeatureseditEditActivity.class,
				started(main, JsFeatureseditEditActivity.class)).setup();
		JsFeatureseditEditActivity page = c.get();
		final ViewGroup tiles = (ViewGroup) page.findViewById(R.id.ll_features);
		final ViewGroup recommended = (ViewGroup) page.findViewById(R.id.ll_recommend_features);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return recommended.getChildCount() > 0;
			}
		});
		assertEquals("Java", ((TextView) tiles.getChildAt(0)).getText());
		// Java is the seed user's only skill. Once its deletion is confirmed, completing with no
		// skills must be refused.
		tiles.getChildAt(0).performLongClick();
		assertEquals("确定要删除么", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_left).performClick();
		page.findViewById(R.id.tv_complete).performClick();
		assertEquals("请至少添加一个您的特长", dialogText());

		// The last tile opens the add page. "Python" is accepted; "python" differs only in case,
		// so it must be refused as already present, after which back closes the editor.
		for (String name : new String[] { "Python", "python" }) {
			tiles.getChildAt(tiles.getChildCount() - 1).performClick();
			// copy gives the editor its own copy of the extras, as a device would.
			SkillEditPage edit = Robolectric.buildActivity(SkillEditPage.class, copy(started(page, SkillEditPage.class))).setup().get();
			edit.findViewById(R.id.tv_complete).performClick();
			assertEquals("请输入技能名称", ShadowToast.getTextOfLatestToast());
			type(edit, R.id.et_skill_name, name);
			edit.findViewById(R.id.tv_complete).performClick();
			if (!edit.isFinishing()) {
				assertEquals("该技能已存在", ShadowToast.getTextOfLatestToast());
				edit.findViewById(R.id.tv_back).performClick();
			}
			// Pausing and resuming around receiveResult delivers the editor's result as a return
			// to this page would.
			c.pause();
			shadowOf(page).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), copy(shadowOf(edit).getResultIntent()));
			c.resume();
		}
		// Two tiles means Python plus the add tile. The case-only duplicate must not have added a
		// third.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tiles.getChildCount() == 2 && recommended.getChildCount() > 0;
			}
		});
		TextView rec = (TextView) recommended.getChildAt(0);
		String taken = rec.getText().toString();
		rec.performClick();
		page.findViewById(R.id.tv_complete).performClick();
		waitFor(finished(page));
		StringBuilder held = new StringBuilder();
		for (SkillIntro skill : profile().skills)
			held.append(skill.name).append(' ');
		assertEquals("Python " + taken + " ", held.toString());
	}


	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText().toString();
	}

	/** Taps the row, types the text into the dialog that opens (null: keeps its value) and confirms. */
	private static void pick(Activity a, int row, String text) {
		a.findViewById(row).performClick();
		// A null text leaves the dialog's preset value, for example the start and end dates.
		if (text != null)
			((EditText) content().getChildAt(0)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right).performClick();
	}

	/**
	 * The first child of dlg_content is the dialog's own control: a list, a picker row or an edit
	 * field.
	 */
	private static ViewGroup content() {
		return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content);
	}

	private static String save(Activity a) {
		a.findViewById(R.id.tv_save).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Wrapped as a condition for waitFor, because the page finishes only after its request is
	 * answered.
	 */
	private static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	/** The signed-in user's profile as the stand-in holds it. */
	private static ProfileBean profile() throws Exception {
		// The getprofile reply, sent with the saved token, is parsed from its "data" field as
		// ProfileContent, and its content is returned.
		return new Gson().fromJson(JsonParser.parseString(backend("getprofile")).getAsJsonObject().get("data"), ProfileContent.class).content;
	}
}
