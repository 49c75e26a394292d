/*
 * Signs in, opens the jobs tab's HR question list, loads its second page by pulling from the end,
 * then checks a row's HR avatar and its question button.
 */
package com.torvolio.ui.activity.jobseeker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The jobs tab's HR questions (JobseekerHrQuestion). */
public class MainTabsJobsTest extends AppTestBase {
	/** The applied jobs, newest first, a page at a time, with their HR; the HR page and the question page. */
	@Test
	public void hrQuestionsListAppliedJobsWithTheirHr() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.tv_hr_question).performClick();
		JobseekerHrQuestion questions = next(main, JobseekerHrQuestion.class);
		PullToRefreshListView pull = (PullToRefreshListView) questions.findViewById(R.id.lv_jobs);
		// Counts on the inner ListView include the list's header and footer, so 20 jobs give 22
		// and 22 jobs give 24.
		final ListView lv = pull.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getCount() == 22; // the first 20 of 22 applied jobs, the list's header and footer
			}
		});
		// Switching to PULL_FROM_END before setRefreshing makes the refresh ask for the next page
		// instead of reloading the first.
		pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull.setRefreshing();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getCount() == 24;
			}
		});
		assertEquals("Android 开发工程师", ((JobIntro) lv.getItemAtPosition(22)).job_title); // the oldest, after the next page
		// Child 1 is the first job row after the header, which is the newest applied job.
		assertEquals("客户经理 20", ((TextView) lv.getChildAt(1).findViewById(R.id.jobintros_tv_title)).getText().toString());
		lv.getChildAt(1).findViewById(R.id.jobintros_iv_hr).performClick();
		Intent hr = started(questions, OtherUserIndexActivity_Version160.class);
		assertEquals("3", hr.getStringExtra("userid"));
		assertEquals("h3", hr.getStringExtra("hash"));
		lv.getChildAt(1).findViewById(R.id.btn_hr_question).performClick();
		// The question button opens the web page at the interview URL, built from getNetTYpe() and
		// the jobseeker and company ids.
		assertEquals(Constant.getNetTYpe() + "/index.php/apps/interview/interview?jobseekerid=1&companyid=503",
				started(questions, IntegralWebViewActivity.class).getStringExtra(IntegralWebViewActivity.URL));
	}
}
