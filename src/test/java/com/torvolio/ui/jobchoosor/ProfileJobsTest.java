/*
 * Tests the job category menu by building its activities directly with Robolectric and passing
 * results between them by hand. open builds the menu with a "num" limit, spec taps a level-two
 * label and builds the level-three screen from the intent the menu started, and back returns that
 * screen's result to the menu. With a limit of 2, a third pick is refused. With a limit of 1, the
 * menu finishes after the first pick.
 */
package com.torvolio.ui.jobchoosor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.jobchoose.bean.SelectJobBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ProfileJobsTest extends AppTestBase {
	/** No screen starts the job menu: started as one would, up to 2 jobs, then for one. */
	@SuppressWarnings("unchecked")
	@Test
	public void jobCategoriesUpToNum() throws Exception {
		MainOptimActivity main = signIn();
		// A limit of 2 means the third pass in the loop, at position 2, must be refused with a
		// toast, leaving the count at 2/2.
		JobMenuEntrancesActivity menu = open(main, 2);
		for (int i = 0; i < 3; i++) {
			JobSpecChooseActivity spec = spec(menu);
			assertEquals("后端开发", text(spec, R.id.tv_title));
			ListView lv = (ListView) spec.findViewById(R.id.lv_menus);
			// Each pass picks row i on a fresh level-three screen, so rows 0, 1 and 2 are tried in
			// turn.
			lv.performItemClick(lv.getChildAt(i), i, i);
			back(menu, spec);
		}
		assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
		assertEquals("已选职位(2/2)", text(menu, R.id.result_title));
		menu.findViewById(R.id.tv_confirm).performClick();
		// Confirm puts the chosen jobs under "job" in the result intent, in the order they were
		// picked.
		ArrayList<SelectJobBean> jobs = (ArrayList<SelectJobBean>) shadowOf(menu).getResultIntent().getSerializableExtra("job");
		assertEquals("Java PHP", jobs.get(0).position + " " + jobs.get(1).position);

		JobMenuEntrancesActivity one = open(main, 1);
		JobSpecChooseActivity spec = spec(one);
		((ListView) spec.findViewById(R.id.lv_menus)).performItemClick(null, 2, 2);
		back(one, spec);
		// With a limit of 1, the menu finishes as soon as the pick comes back, without a confirm
		// tap.
		assertTrue(one.isFinishing());
		jobs = (ArrayList<SelectJobBean>) shadowOf(one).getResultIntent().getSerializableExtra("job");
		// Row 2 is the job the first menu refused; here it is accepted and carries id 113.
		assertEquals("113 Python", jobs.get(0).id + " " + jobs.get(0).position);
	}

	private static JobMenuEntrancesActivity open(Activity from, int num) throws Exception {
		JobMenuEntrancesActivity menu = Robolectric.buildActivity(JobMenuEntrancesActivity.class,
				new Intent(from, JobMenuEntrancesActivity.class).putExtra("num", num)).setup().get();
		final ListView lv = (ListView) menu.findViewById(R.id.lv_menus);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than two children means the rows have been laid out, so spec can reach the
				// child at position 1.
				return lv.getVisibility() == View.VISIBLE && lv.getChildCount() > 2;
			}
		});
		return menu;
	}

	/** Taps the first level-two label (技术 / 后端开发) and opens the level-three screen. */
	private static JobSpecChooseActivity spec(JobMenuEntrancesActivity menu) throws Exception {
		ListView lv = (ListView) menu.findViewById(R.id.lv_menus);
		((ViewGroup) lv.getChildAt(1).findViewById(R.id.ll_labels)).getChildAt(0).performClick();
		// The level-three screen is built from a copy of the intent the menu asked to start,
		// because the click only records that intent.
		return Robolectric.buildActivity(JobSpecChooseActivity.class, copy(started(menu, JobSpecChooseActivity.class))).setup().get();
	}

	private static void back(Activity caller, Activity callee) {
		// Delivers the callee's result code and a copy of its result intent to the caller, keyed
		// by the callee's own intent, so the menu handles the pick as an activity result.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), copy(shadowOf(callee).getResultIntent()));
	}

}
