/*
 * Drives the job-fair list screen. From the main screen's second tab, the discovery entry opens
 * CommonJobFairActivity, whose pull-to-refresh list must load two fairs. The fairs must still be
 * there after a manual refresh, and a tap must open the detail screen. The second test opens the
 * screen with an unknown recommendation id and expects both the first load and a refreshed one to
 * end in a server error dialog.
 */
package com.torvolio.ui.jobfair.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.presenter.jobseeker.RecjobsPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class JobFairJobsTest extends AppTestBase {
	/**
	 * Counts only data rows, because a ListView's count includes header and footer rows: one
	 * header and two fairs give getCount 3, and 3 − 1 − 0 = 2. Before an adapter is set it returns
	 * 0.
	 */
	private static int fairs(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The pull label in the list's header row: shown while a refresh runs. */
	private static View pullLabel(ListView list) {
		return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
	}

	/**
	 * True only once exactly n dialogs have been shown in total, so errors(2) waits for a second
	 * error instead of passing on the first one still on record.
	 */
	private static Callable<Boolean> errors(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getShownDialogs().size() == n;
			}
		};
	}

	@Test
	public void discoveryListsFairsRefreshesAndOpensOne() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.rb_sec).performClick();
		main.findViewById(R.id.discovery_jobfair).performClick();
		CommonJobFairActivity screen = next(main, CommonJobFairActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_jobfairs);
		final ListView list = pull.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fairs(list) == 2;
			}
		});
		// Adapter index 1 is the first fair, because index 0 of the wrapped adapter is the header
		// row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("长春春季人才招聘会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		// The header's pull label going GONE is how the test sees the refresh end; the count must
		// then still be 2, not 4.
		pull.setRefreshing();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pullLabel(list).getVisibility() == View.GONE;
			}
		});
		assertEquals(2, fairs(list));

		// Position 2 is the second fair (the header is at 0), whose detail info starts with that
		// fair's title; the row passed in serves only as the view argument.
		list.performItemClick(row, 2, 2);
		CommonJobFairDetailActivity detail = next(screen, CommonJobFairDetailActivity.class);
		assertTrue(text(detail, R.id.tv_info).startsWith("吉林金融专场招聘会"));
	}

	/** A banner's unknown recommendation: the server's error ends the refresh, so a pull asks again. */
	@Test
	public void serverErrorEndsRefresh() throws Exception {
		// RECOMMEND_ID makes the screen load a recommendation's fairs; "999" is one the server
		// does not know, so the first load ends in an error dialog.
		CommonJobFairActivity screen = Robolectric.buildActivity(CommonJobFairActivity.class,
				new Intent().putExtra(RecjobsPresenter.RECOMMEND_ID, "999")).setup().get();
		waitFor(errors(1));
		assertEquals("推荐不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText().toString());
		((PullToRefreshListView) screen.findViewById(R.id.lv_jobfairs)).setRefreshing();
		waitFor(errors(2));
	}
}
