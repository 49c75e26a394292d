package com.torvolio.ui.presenter.jobseeker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** The main screen's tab badges (PresenterJobseekerMain). */
public class MainTabsJobsTest extends AppTestBase {
	/** A pushed message makes the counts be read again; each change shows on its tab. */
	@Test
	public void tabBadgesFollowTheNotificationCounts() throws Exception {
		final MainOptimActivity main = signIn();
		idle(1000); // the counts the first page loads ask for come back
		View trendsDot = main.findViewById(R.id.red_circle);
		assertEquals(View.GONE, trendsDot.getVisibility());
		server.setNotification(ACCOUNT, "connection", 5);
		server.setNotification(ACCOUNT, "interview", 3);
		server.setNotification(ACCOUNT, "trends_comment", 2);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "connection").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		waitFor(shows(main, R.id.badge_thir, "5"));
		assertEquals("6", text(main, R.id.badge_fir));
		idle(100);
		assertEquals(View.VISIBLE, trendsDot.getVisibility());
	}

	static Callable<Boolean> shows(final MainOptimActivity main, final int id, final String s) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return s.equals(text(main, id));
			}
		};
	}
}
