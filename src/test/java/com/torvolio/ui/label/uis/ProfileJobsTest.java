/*
 * Adds a contact label end to end. It checks the main screen's third tab, opens LabelSetActivity
 * from the label entry, types a label and confirms it with the Done action. It then saves and
 * waits for the screen to finish and show the save toast. The finished helper wraps isFinishing as
 * a condition for waitFor.
 */
package com.torvolio.ui.label.uis;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ProfileJobsTest extends AppTestBase {
	@Test
	public void labelsFromContacts() throws Exception {
		final MainOptimActivity main = signIn();
		((RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_thir);
		// The label entry exists only once the third tab's page has been built, so the test waits
		// before clicking it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.mansoptim_biaoqian) != null;
			}
		});
		main.findViewById(R.id.mansoptim_biaoqian).performClick();
		LabelSetActivity set = next(main, LabelSetActivity.class);
		ViewGroup labels = (ViewGroup) set.findViewById(R.id.clv_add_label);
		// The label layout's first child is the input; after Done, position 0 holds the typed
		// label as a text view and the save button becomes enabled.
		EditText input = (EditText) labels.getChildAt(0);
		input.setText("前同事");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("前同事", ((TextView) labels.getChildAt(0)).getText());
		assertTrue(set.findViewById(R.id.tv_save).isEnabled());
		set.findViewById(R.id.tv_save).performClick();
		waitFor(finished(set));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	private static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}
}
