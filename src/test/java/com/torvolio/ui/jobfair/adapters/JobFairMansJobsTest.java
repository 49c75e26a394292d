/*
 * Checks the fair-people row holder FairMansZanAdapter through a DataAdapter. Two people are
 * appended, one not invited ("0") and one invited ("1"), and both are rendered in turn into the
 * same row view. The first row must show the invite button and hide the invited mark, and the
 * second the reverse. Every click must reach the single listener the holder was built with,
 * carrying the row's index as the view tag.
 */
package com.torvolio.ui.jobfair.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.jobfair.bean.JobFairManModule;
import com.torvolio.ui.presenter.common.DataAdapter;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.ui.presenter.common.ViewHolderItemView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Nothing in the app lists fair people yet: the rows are used as a caller would, through DataAdapter. */
public class JobFairMansJobsTest extends AppTestBase {

	/**
	 * Builds a person with only a name and the invite flag set; is_invited is a string, "0" or "1"
	 * here.
	 */
	private static JobFairManModule man(String name, String invited) {
		JobFairManModule m = new JobFairManModule();
		m.name = name;
		m.is_invited = invited;
		return m;
	}

	@Test
	public void inviteShownOnlyUntilInvitedAndTapsReachListener() throws Exception {
		final MainOptimActivity main = signIn();
		final List<String> taps = new ArrayList<String>();
		final View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				taps.add(v.getId() + ":" + v.getTag());
			}
		};
		// The factory gives the adapter a new FairMansZanAdapter whenever it asks for a holder,
		// and every holder shares main and listener.
		DataAdapter adapter = new DataAdapter(new ViewHolderItemView() {
			public ViewHolder getItemView() {
				return new FairMansZanAdapter(main, listener);
			}
		});
		adapter.appendData(Arrays.asList(man("张三", "0"), man("李四", "1")), true);
		ListView parent = new ListView(main);

		View row = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_invitor).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_invitored).getVisibility());
		row.findViewById(R.id.tv_invitor).performClick();
		row.findViewById(R.id.rl_mans).performClick();

		// Passing the first row back as convertView makes the adapter rebind it to the second
		// person, so visibility and tags must be reset on reuse for the asserts below to pass.
		row = adapter.getView(1, row, parent);
		assertEquals(View.GONE, row.findViewById(R.id.tv_invitor).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_invitored).getVisibility());
		row.findViewById(R.id.rl_mans).performClick();
		// Each entry is view id, colon, tag: the two taps on row 0 come first, then the one on row
		// 1.
		assertEquals(Arrays.asList(R.id.tv_invitor + ":0", R.id.rl_mans + ":0", R.id.rl_mans + ":1"), taps);
	}
}
