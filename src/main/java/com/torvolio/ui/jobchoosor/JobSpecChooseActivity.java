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
 * "specs" the level-three entries, "num" the limit, "selected_jobs" the selection so far. With a
 * limit of 1 a tap returns that job; otherwise taps toggle within the limit and confirm returns
 * the whole selection. The result is "job", as JobMenuEntrancesActivity reads it.
 */
public class JobSpecChooseActivity extends Activity {

	private ArrayList<SelectJobBean> selected;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobmenu_entrances);
		final int max = getIntent().getIntExtra(JobMenuEntrancesActivity.Job_Nums, 3);
		final ArrayList<SpecBean> specs = (ArrayList<SpecBean>) getIntent().getSerializableExtra("specs");
		selected = (ArrayList<SelectJobBean>) getIntent().getSerializableExtra(JobMenuEntrancesActivity.SelectedJobs);
		if (selected == null) {
			selected = new ArrayList<SelectJobBean>();
		}
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(getIntent().getStringExtra("title"));
		ViewFindUtils.findViewById(R.id.load_view, this).setVisibility(View.GONE);
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View confirm = ViewFindUtils.findViewById(R.id.tv_confirm, this);
		confirm.setVisibility(max == 1 ? View.GONE : View.VISIBLE);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		ArrayList<String> names = new ArrayList<String>();
		for (SpecBean s : specs) {
			names.add(s.name);
		}
		final ListView lv = (ListView) ViewFindUtils.findViewById(R.id.lv_menus, this);
		lv.setChoiceMode(max == 1 ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, max == 1 ? android.R.layout.simple_list_item_1
				: android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < specs.size(); i++) {
			lv.setItemChecked(i, indexOf(specs.get(i)) >= 0);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SpecBean spec = specs.get(position);
				int at = indexOf(spec);
				if (max == 1) {
					selected.clear();
					selected.add(job(spec));
					done();
				} else if (at >= 0) {
					selected.remove(at);
				} else if (selected.size() < max) {
					selected.add(job(spec));
				} else {
					lv.setItemChecked(position, false);
					XToast.show("最多只能选择" + max + "个");
				}
			}
		});
		PipaApp.registerActivity(this);
	}

	private int indexOf(SpecBean spec) {
		for (int i = 0; i < selected.size(); i++) {
			if (spec.id.equals(selected.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	private SelectJobBean job(SpecBean spec) {
		SelectJobBean job = new SelectJobBean();
		job.id = spec.id;
		job.position = spec.name;
		return job;
	}

	private void done() {
		setResult(RESULT_OK, new Intent().putExtra("job", selected));
		finish();
	}
}
