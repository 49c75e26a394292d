/*
 * Opens the secretary's notice list from the message tab. The first test checks that each notice
 * type starts its screen with the right extras, or starts none; the second checks that the newest
 * notice fills the message tab's secretary header. openNotices stores the main screen and the list
 * in fields that tap and the second test read, so it must run first in each test. tap builds rows
 * straight from the adapter, so a notice need not be on screen.
 */
package com.torvolio.ui.activity.secretary.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.CompanyActivity;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;
import com.torvolio.ui.campaign.ui.CampaignDetailsActivity;
import com.torvolio.ui.jobfair.bean.JobFairModule;
import com.torvolio.ui.jobfair.ui.JobSeekerJobFairDetailNewActivity;
import com.torvolio.ui.tutoring.bean.Tutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

import io.rong.imkit.util.RongDateUtils;

public class NoticeJobsTest extends AppTestBase {
	private MainOptimActivity main;
	/**
	 * Set by openNotices and read by tap, so it holds the list of the latest opened notice screen.
	 */
	private ListView lv;

	/** Signed in: the message tab's secretary header opens the notices, newest first. */
	private NoticeSecretaryActivity openNotices() throws Exception {
		main = signIn();
		main.findViewById(R.id.rb_four).performClick();
		// Gives the tab switch time; the secretary entry is then clicked through the parent view
		// of tv_secretary.
		idle(300);
		((View) main.findViewById(R.id.tv_secretary).getParent()).performClick();
		NoticeSecretaryActivity s = next(main, NoticeSecretaryActivity.class);
		lv = (ListView) s.findViewById(R.id.lv_notices);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > 0;
			}
		});
		return s;
	}

	/** Taps the extend area of the first notice of that type. */
	private View tap(String type) {
		// Scans in adapter order and clicks only the first match; an unknown type fails the test
		// with an AssertionError.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (type.equals(((NoticeContentBeanListBasic) lv.getAdapter().getItem(i)).type)) {
				// A null convertView makes the adapter build a fresh row for that position.
				View row = lv.getAdapter().getView(i, null, lv);
				View extend = row.findViewById(R.id.ll_extend);
				// Some notice types have no extend area; their row is returned unclicked so the
				// caller can inspect it.
				if (extend != null)
					extend.performClick();
				return row;
			}
		throw new AssertionError("no notice " + type);
	}

	@Test
	public void noticesOpenTheScreenOfTheirType() throws Exception {
		NoticeSecretaryActivity s = openNotices();
		View single = tap("boardcast");
		// A broadcast notice has no extend area and shows its title and HTML body inline, starting
		// nothing.
		assertNull(single.findViewById(R.id.ll_extend));
		assertEquals("欢迎使用", ((TextView) single.findViewById(R.id.tv_item_communal_title)).getText().toString());
		assertEquals("完善资料可以获得更多职位推荐。", ((TextView) single.findViewById(R.id.tv_item_communal_html)).getText().toString().trim());
		assertNull(shadowOf(s).getNextStartedActivity());

		tap("party_will_start");
		assertEquals("31", started(s, CampaignDetailsActivity.class).getStringExtra("party_id"));
		tap("event");
		// The event notice opens JobDetailActivity, whose tv_info lists the job and company ids it
		// received.
		assertEquals("job_id: 12\ncompany_id: 503\n", text(next(s, JobDetailActivity.class), R.id.tv_info));
		tap("jobfair_follow");
		JobFairModule fair = (JobFairModule) started(s, JobSeekerJobFairDetailNewActivity.class).getSerializableExtra("jobfair_detail_bean");
		assertEquals(Constant.getNetTYpe() + "/index.php/apps/jobfair/mbjobfair?jobfair_id=51&fromtype=app", fair.url);
		tap("jobfair_company_new_job");
		assertEquals("502", started(s, CompanyActivity.class).getStringExtra("company_id"));
		tap("tutor_pay_failed");
		Intent tutor = started(s, IntegralWebViewActivity.class);
		assertEquals("http://tutor.example/41", tutor.getStringExtra(IntegralWebViewActivity.URL));
		assertEquals("赵敏", ((Tutor) tutor.getSerializableExtra(IntegralWebViewActivity.TUTOR)).name);

		tap("hr_event");
		// hr_event is expected to show a toast and start nothing.
		assertEquals("消息异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void theNewestListedNoticeHeadsTheMessageTab() throws Exception {
		openNotices();
		NoticeContentBeanListBasic newest = (NoticeContentBeanListBasic) lv.getAdapter().getItem(0);
		// Binds the newest row, as showing it on screen would, before leaving the list.
		lv.getAdapter().getView(0, null, lv);
		// Switching to the first tab and back shows the message tab again before its header is
		// read.
		main.findViewById(R.id.rb_fir).performClick();
		main.findViewById(R.id.rb_four).performClick();
		idle(300);
		View header = main.findViewById(R.id.container_rongyun);
		assertEquals(newest.subject, ((TextView) header.findViewById(R.id.tv_ps)).getText().toString());
		// The notice date is in seconds, so it is multiplied by 1000 for Date's milliseconds and
		// formatted the way the conversation list formats times.
		assertEquals(RongDateUtils.getConversationListFormatDate(new Date(Long.parseLong(newest.date) * 1000)),
				((TextView) header.findViewById(R.id.time)).getText().toString());
	}
}
