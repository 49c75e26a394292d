/*
 * Feeds push broadcasts to the app's receiver during a signed-in session and checks their effects.
 * A custom message of type "bindcompany" must post a system refresh to NotiCenter readers, drop
 * the cached profile, and put its text and time on the message tab. A message with no type posts
 * the refresh too. An opened notification whose extra names a party comment must start the
 * campaign page with that party id.
 */
package com.torvolio.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.campaign.ui.CampaignDetailsActivity;
import com.torvolio.ui.presenter.noticenter.NotiCenter;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

public class PushJobsTest extends AppTestBase {
	/**
	 * Broadcasts go through the Robolectric application, so any activity they start is recorded on
	 * it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends one broadcast carrying the four push extras. It then lets the app run 100 ms, and on
	 * until any HTTP requests it triggered are answered.
	 */
	private void push(String action, String type, String title, String message, String extra) throws Exception {
		Intent intent = new Intent(action);
		intent.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type);
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		idle(100);
	}

	@Test
	public void customMessageUpdatesCachesNoticesAndNotifiers() throws Exception {
		MainOptimActivity main = signIn();
		// The fourth tab is opened and the test waits until a profile is cached. The later null
		// check can then only mean the push removed it.
		main.findViewById(R.id.rb_four).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ProfileCacheUtils.getLocalProfile() != null;
			}
		});
		final List<NotiCenter.MsgType> posted = new ArrayList<NotiCenter.MsgType>();
		NotiCenter.MsgReader reader = new NotiCenter.MsgReader() {
			public void noNewMsg(NotiCenter.NotiMsg msg) {
				posted.add(msg.type);
			}
		};
		NotiCenter.register(reader);
		// The row shows HH:mm. Taking the time both before and after the push lets the check pass
		// if the minute turns in between.
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.CHINA);
		String before = clock.format(new Date());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "bindcompany", "企业绑定", "您已绑定长春光华科技", "{}");
		assertTrue(posted.contains(NotiCenter.MsgType.FOR_SYS_REFRESH));
		assertNull(ProfileCacheUtils.getLocalProfile());
		TextView ps = (TextView) main.findViewById(R.id.container_rongyun).findViewById(R.id.tv_ps);
		assertEquals("您已绑定长春光华科技", ps.getText().toString());
		// The title, not the message text, is saved as the last notice.
		assertEquals("企业绑定", SP.create().get("lastnoticcontent"));
		posted.clear();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "通知", "没有类型的消息", "{}");
		assertTrue(posted.contains(NotiCenter.MsgType.FOR_SYS_REFRESH));

		// After leaving the tab and coming back, the row must still show "企业绑定", the saved last
		// notice, even though a message without a type was pushed later.
		main.findViewById(R.id.rb_fir).performClick();
		main.findViewById(R.id.rb_four).performClick();
		idle(300);
		assertEquals("企业绑定", text(main, R.id.tv_ps));
		String time = ((TextView) main.findViewById(R.id.container_rongyun).findViewById(R.id.time)).getText().toString();
		assertTrue(time, time.equals(before) || time.equals(clock.format(new Date())));
	}

	@Test
	public void openingACampaignNotificationOpensThatCampaign() throws Exception {
		signIn();
		// Only the JSON extra matters here. party_id is a number in the JSON but must reach the
		// campaign page as the string "31".
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, null, "{\"content_type\":\"party_comment_notify\",\"party_id\":31}");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CampaignDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("31", intent.getStringExtra("party_id"));
	}
}
