/*
 * Tests the main screen's contacts, messages and discovery tabs. Each test signs in, clicks a
 * bottom tab's radio button, waits for the tab's content to load, then checks the views and the
 * intents that clicks start. Waiting is done by polling Callable conditions through waitFor, such
 * as the visibility helper at the end of the file.
 */
package com.torvolio.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.secretary.activity.NoticeSecretaryActivity;
import com.torvolio.ui.jobfair.ui.CommonJobFairActivity;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.ui.trends.uis.DiscoverFriendsActivity;
import com.torvolio.ui.trends.uis.NearByActivity;
import com.torvolio.ui.tutoring.activity.TutorsListActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The people, messages and discovery tabs of the main screen. */
public class MainTabsJobsTest extends AppTestBase {
	/** Contacts sorted by pinyin, the letter index jumps, a person opens their page. */
	@Test
	public void peopleSortedByPinyinIndexJumpsAndOpenAPerson() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.rb_thir).performClick();
		final ListView lv = ((PullToRefreshListView) main.findViewById(R.id.mansoptim_lv_mans)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getCount() == 7; // refresh header, new-contacts header, 3 contacts, 2 footers
			}
		});
		String names = "";
		// Positions 2 to 4 are the three contact rows, so the concatenated names must come out in
		// pinyin order with a trailing space.
		for (int i = 2; i < 5; i++)
			names += ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.mans_tv_name)).getText() + " ";
		assertEquals("陈静 李娜 王强 ", names);
		assertEquals("3位联系人", text(main, R.id.mans_siez));
		View keys = main.findViewById(R.id.mansoptim_keysview);
		// A touch at 23.5/28 of the index view's height lands in the middle of the 24th of 28
		// equal slots, and should move the list to position 4, the last contact row.
		keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, keys.getHeight() * 23.5f / 28, 0));
		idle(100);
		assertEquals(4, lv.getSelectedItemPosition());
		// Position 4 holds 王强, so the started profile intent must carry that contact's userid and
		// hash.
		lv.performItemClick(null, 4, 0);
		Intent person = started(main, OtherUserIndexActivity_Version160.class);
		assertEquals("3", person.getStringExtra("userid"));
		assertEquals("h3", person.getStringExtra("hash"));
	}

	/** The secretary header shows the unread count, opens the notices and clears it. */
	@Test
	public void secretaryHeaderOpensNoticesAndClearsItsCount() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.rb_four).performClick();
		idle(100);
		final TextView num = (TextView) main.findViewById(R.id.container_rongyun).findViewById(R.id.tv_num);
		waitFor(visibility(num, View.VISIBLE));
		// The header's unread count must equal the badge on the fourth tab.
		assertEquals(text(main, R.id.badge_four), num.getText().toString());
		((View) num.getParent()).performClick();
		next(main, NoticeSecretaryActivity.class);
		// Once the notices screen has been entered, both the header count and the tab badge must
		// hide.
		waitFor(visibility(num, View.GONE));
		assertEquals(View.GONE, main.findViewById(R.id.badge_four).getVisibility());
	}

	/** Each discovery entry opens its screen. */
	@Test
	public void discoveryEntriesOpenTheirScreens() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.rb_sec).performClick();
		idle(100);
		// Entries and screens are paired by index, so both arrays must keep the same length and
		// order.
		int[] entries = { R.id.discovery_nearby_community, R.id.discovery_friends_community, R.id.discovery_jobfair,
				R.id.discovery_career_counseling };
		Class<?>[] screens = { NearByActivity.class, DiscoverFriendsActivity.class, CommonJobFairActivity.class,
				TutorsListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			started(main, (Class) screens[i]);
		}
	}

	/**
	 * Builds a condition for waitFor that is true once the view's visibility equals the given View
	 * constant, such as VISIBLE or GONE.
	 */
	static Callable<Boolean> visibility(final View v, final int visibility) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return v.getVisibility() == visibility;
			}
		};
	}
}
