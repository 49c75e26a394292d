/*
 * Shows the level-three job names of one level-two entry in a plain list and turns a tap into an
 * appended selection returned to the caller. The menu layout is reused, with its loading view and
 * confirm button hidden.
 */
package com.torvolio.ui.jobchoosor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.activity.jobchoose.bean.SelectJobBean;
import com.torvolio.ui.activity.jobchoose.bean.SpecBean;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XToast;

import java.util.ArrayList;

/**
 * Level three of the job menu, started for result by JobMenuEntrancesAdapter. Extras: "title",
 * "specs" the level-three entries, "num" the limit, "selected_jobs" the selection so far. A tap adds
 * that job and returns the selection in "job", as
 * JobMenuEntrancesActivity reads it; a full selection only shows the limit.
 */
public class JobSpecChooseActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobmenu_entrances);
		// Without the extra, the limit is 3.
		final int max = getIntent().getIntExtra(JobMenuEntrancesActivity.Job_Nums, 3);
		final ArrayList<SpecBean> specs = (ArrayList<SpecBean>) getIntent().getSerializableExtra("specs");
		final ArrayList<SelectJobBean> selected = (ArrayList<SelectJobBean>) getIntent().getSerializableExtra(JobMenuEntrancesActivity.SelectedJobs);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(getIntent().getStringExtra("title"));
		ViewFindUtils.findViewById(R.id.load_view, this).setVisibility(View.GONE);
		ViewFindUtils.findViewById(R.id.tv_confirm, this).setVisibility(View.GONE);
		// Back finishes without calling setResult, so the caller receives a cancel.
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// names is built in the same order as specs, so a list position indexes specs directly.
		ArrayList<String> names = new ArrayList<String>();
		for (SpecBean s : specs) {
			names.add(s.name);
		}
		ListView lv = (ListView) ViewFindUtils.findViewById(R.id.lv_menus, this);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, with max 3 and three jobs already selected, a tap only shows the
				// toast and the screen stays open.
				if (selected.size() >= max) {
					XToast.show("最多只能选择" + max + "个");
					return;
				}
				SelectJobBean job = new SelectJobBean();
				job.id = specs.get(position).id;
				job.position = specs.get(position).name;
				// The job is appended after the earlier picks, so the caller gets back the whole
				// list and not just this pick.
				selected.add(job);
				setResult(RESULT_OK, new Intent().putExtra("job", selected));
				finish();
			}
		});
		PipaApp.registerActivity(this);
	}
}
