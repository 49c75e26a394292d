/*
 * Opens the HR page HrinfoActivity directly after an HR account signs in and checks what it loads.
 * The waitFor on the trends section's text marks the end of loading. The root, refresh mode, base
 * info, visitors, company and contact sections are then read as joined text. The texts helper
 * flattens a view tree into one string, so contains can match text spread over several TextViews.
 */
package com.torvolio.ui.profilecenter.hrprofilecenter.uis;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ProfileJobsTest extends AppTestBase {
	/** No screen starts the HR page: the HR signs in and it is started as one would. */
	@Test
	public void hrPage() throws Exception {
		MainOptimActivity main = signIn("13800000002", PASSWORD);
		final HrinfoActivity hr = Robolectric.buildActivity(HrinfoActivity.class, new Intent(main, HrinfoActivity.class)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(hr.findViewById(R.id.persontrends_view)).contains("长白山教育招聘 Java 讲师。");
			}
		});
		assertEquals(View.VISIBLE, hr.findViewById(R.id.root).getVisibility());
		idle(100);
		// one trend, fewer than a page: no pulling up for more
		assertEquals(Mode.PULL_FROM_START, ((PullToRefreshScrollView) hr.findViewById(R.id.refresh_content)).getMode());
		assertTrue(texts(hr.findViewById(R.id.basicinfo_view)).contains("李娜 HR 经理 长白山教育"));
		// Exactly one visitor view sits under baseinfo_visitors.
		assertEquals(1, ((ViewGroup) hr.findViewById(R.id.baseinfo_visitors)).getChildCount());
		assertTrue(texts(hr.findViewById(R.id.companyinfo_view)).contains("长白山教育"));
		String contact = texts(hr.findViewById(R.id.contactinfo_view));
		assertTrue(contact.contains("13800000002") && contact.contains("lina@example.com"));
		// Clicking the interested-people section opens InterestedActivity with its title set.
		hr.findViewById(R.id.intrestedmans_view).performClick();
		assertEquals("对我感兴趣的人", text(next(hr, InterestedActivity.class), R.id.tv_title));
	}

	/** The texts of the view and its descendants, joined by spaces. */
	private static String texts(View v) {
		// A TextView adds its text and a space and ends the recursion there; for example,
		// TextViews "A" and "B" in one group give "A B ".
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder all = new StringBuilder();
		// Children are visited depth first in child order, so the string follows layout order; a
		// view that is neither a TextView nor a group adds nothing.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all.append(texts(((ViewGroup) v).getChildAt(i)));
		return all.toString();
	}
}
