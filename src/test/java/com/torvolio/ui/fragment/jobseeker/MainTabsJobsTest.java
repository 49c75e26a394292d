package com.torvolio.ui.fragment.jobseeker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.jobfair.ui.CommonJobFairActivity;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.tutoring.activity.TutorsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The jobs tab: recommended jobs (RecJobsFragment, RecjobsPresenter) and applied jobs (AppliedPresenter). */
public class MainTabsJobsTest extends AppTestBase {
	/** 20 jobs a page, the new count, the next page, the end, a job and the banners with their pictures. */
	@Test
	public void recommendedJobsPageOpenJobAndBanner() throws Exception {
		final MainOptimActivity main = signIn();
		ListView lv = (ListView) main.findViewById(R.id.lv_jobs);
		waitFor(rows(lv, 20));
		waitFor(shows(main, R.id.tv_rec_num, "为你推荐了2个职位"));
		PullToRefreshBase<?> content = (PullToRefreshBase<?>) main.findViewById(R.id.recomment_content);
		pullUp(content);
		waitFor(rows(lv, 24));
		pullUp(content);
		assertEquals("没有更多的推荐职位了", ShadowToast.getTextOfLatestToast());
		idle(300);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, content.getMode());
		lv.performItemClick(null, 23, 0);
		assertEquals("客户经理 20", ((JobIntro) started(main, JobDetailActivity.class).getSerializableExtra("JobIntro")).job_title);
		final ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slide_view)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
			}
		});
		pager.getChildAt(0).performClick();
		assertEquals("71", started(main, TutorsListActivity.class).getStringExtra("recommend_id"));
		pager.getChildAt(1).performClick();
		started(main, CommonJobFairActivity.class);
	}

	/** The first page cached by the last load shows while no reply comes. */
	@Test
	public void recommendedJobsShowTheCachedPageBeforeAReply() throws Exception {
		waitFor(rows((ListView) signIn().findViewById(R.id.lv_jobs), 20));
		server.stop();
		NotiCenter.clearReaders(); // a new start of the app
		ListView lv = (ListView) Robolectric.buildActivity(MainOptimActivity.class).setup().get().findViewById(R.id.lv_jobs);
		assertEquals(20, lv.getAdapter().getCount());
		assertEquals("Android 开发工程师", ((JobIntro) lv.getAdapter().getItem(0)).job_title);
	}

	/** No jobs and no banners show the view that leads to the job wishes. */
	@Test
	public void noRecommendedJobsShowTheEmptyView() throws Exception {
		server.clearJobs();
		final MainOptimActivity main = signIn();
		waitFor(visible(main.findViewById(R.id.empty_view_changeexpections)));
		assertEquals(View.GONE, main.findViewById(R.id.recomment_content).getVisibility());
	}

	/** The applied jobs page by 20 up to the end; a row opens the job marked applied. */
	@Test
	public void appliedJobsPageAndOpenAJob() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.applied_jobs).performClick();
		idle(200);
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.lv_applied);
		ListView lv = plv.getRefreshableView();
		waitFor(rows(lv, 20));
		pullUp(plv);
		waitFor(rows(lv, 22));
		pullUp(plv);
		assertEquals("没有更多的应聘职位了", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 1, 0);
		Intent job = started(main, JobDetailActivity.class);
		assertEquals(1, job.getIntExtra("apply", 0));
		assertEquals("已申请", job.getStringExtra("status"));
		assertEquals("Android 开发工程师", ((JobIntro) job.getSerializableExtra("JobIntro")).job_title);
	}

	/** A user who applied to nothing sees the empty view. */
	@Test
	public void noAppliedJobsShowTheEmptyView() throws Exception {
		MainOptimActivity main = signIn("13800000002", PASSWORD);
		main.findViewById(R.id.applied_jobs).performClick();
		waitFor(visible(main.findViewById(R.id.tv_empty)));
	}

	/** Scrolls the list to its end and drags up. */
	static void pullUp(PullToRefreshBase<?> v) throws Exception {
		View inner = v.getRefreshableView();
		if (inner instanceof ListView)
			((ListView) inner).setSelection(((ListView) inner).getCount() - 2); // the last row, above the footer
		else
			inner.scrollTo(0, 1 << 20);
		idle(100);
		v.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		v.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
	}

	/** The list holds n rows besides its headers and footers. */
	static Callable<Boolean> rows(final ListView lv, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		};
	}

	static Callable<Boolean> visible(final View v) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE;
			}
		};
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
