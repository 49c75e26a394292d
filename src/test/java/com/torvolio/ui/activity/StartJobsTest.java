package com.torvolio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.fragment.ConversationListFragment;

/** The start after signing in (FirstActivity) and the main screen's tabs (MainOptimActivity). */
public class StartJobsTest extends AppTestBase {
	private static FirstActivity start() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	/** A start after signing in signs in again by itself; a refused or unanswered one opens sign-in. */
	@Test
	public void startAfterSigningInSignsInByItself() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.et_mobile, ACCOUNT);
		type(login, R.id.et_password, PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		ActivityController<MainOptimActivity> main = Robolectric.buildActivity(MainOptimActivity.class,
				started(login, MainOptimActivity.class)).setup();
		idle(300);
		main.get().onBackPressed(); // left with Back: the process lives on
		main.pause().stop().destroy();
		String token = SP.create().get("access_token");
		next(start(), MainOptimActivity.class);
		assertNotEquals(token, SP.create().get("access_token"));

		SP.create().put("password", "wrong");
		started(start(), LoginActivity.class);
		SP.create().put("password", PASSWORD);
		server.stop();
		started(start(), LoginActivity.class);
	}

	/** Leaving the start screen and coming back before it goes on opens the next screen once. */
	@Test
	public void startGoesOnOnceAfterAPause() throws Exception {
		ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
		c.pause().resume();
		idle(1000);
		assertNotNull(shadowOf(c.get()).getNextStartedActivity());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	/** The four tabs show their fragments; the messages tab shows the chat list (chat connected). */
	@Test
	public void tabsSwitchFragmentsAndMessagesShowChatList() throws Exception {
		MainOptimActivity main = signIn();
		assertEquals("true", SP.create().getRong("rc_load"));
		int[] tabs = { R.id.rb_fir, R.id.rb_sec, R.id.rb_thir, R.id.rb_four };
		// a view of each tab's fragment: JobsFragment, DiscoveryFragment, MansFragment, MsgsFragment
		int[] pages = { R.id.rg_jobs, R.id.discovery_friends_community, R.id.mansoptim_lv_mans, R.id.tv_rong };
		for (int tab : new int[] { 1, 2, 0, 3 }) {
			main.findViewById(tabs[tab]).performClick();
			idle(100);
			// messages lie over the other tabs' container (container_rongyun)
			for (int i = tab == 3 ? 3 : 0; i < pages.length; i++)
				assertEquals(i == tab, main.findViewById(pages[i]).isShown());
		}
		Fragment chat = main.getSupportFragmentManager().findFragmentById(R.id.tv_rong);
		assertEquals(ConversationListFragment.class, chat.getClass());
		assertTrue(chat.getView().isShown());
	}
}
