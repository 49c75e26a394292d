/*
 * Backs the job menu list with one row per level-one category and fills each row's flow layout
 * with labels from that category's label adapter. A label tap starts JobSpecChooseActivity for
 * result from the hosting activity, sending the level-three specs stored under the label's id
 * together with the current limit and selection. setDatas and setLevelThreeDatas must run before
 * rows are drawn or tapped, because both maps are read without checks.
 */
package com.torvolio.ui.jobchoosor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.jobchoose.bean.CategBean;
import com.torvolio.ui.activity.jobchoose.bean.SelectJobBean;
import com.torvolio.ui.activity.jobchoose.bean.Spec2Bean;
import com.torvolio.ui.activity.jobchoose.bean.SpecBean;
import com.torvolio.ui.jobchoosor.JobMenuEntrancesActivity;
import com.torvolio.ui.jobchoosor.JobSpecChooseActivity;
import com.torvolio.ui.jobchoosor.widgts.flowlayout.impl.LabelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of the job menu: a level-one name over its level-two labels. A label opens the level-three
 * choice for result in the menu screen, with the selection so far and the limit.
 */
public class JobMenuEntrancesAdapter extends BaseAdapter {

	private Context context;
	private int jobMaxNums;
	/**
	 * Sent with every tap. setSelectedJobs replaces it, and getSelectedJobs returns the same list
	 * object.
	 */
	private ArrayList<SelectJobBean> selectedJobs = new ArrayList<SelectJobBean>();
	private List<CategBean> datas = new ArrayList<CategBean>();
	/**
	 * Label adapters keyed by a category's categ_id.
	 */
	private HashMap<String, EntrancesLableAdapter> labels;
	/**
	 * Level-three specs keyed by a level-two spec's id.
	 */
	private HashMap<String, ArrayList<SpecBean>> levelThree;

	public JobMenuEntrancesAdapter(Context context) {
		this.context = context;
	}

	public void setJobMaxNums(int jobMaxNums) {
		this.jobMaxNums = jobMaxNums;
	}

	public void setSelectedJobs(ArrayList<SelectJobBean> selectedJobs) {
		this.selectedJobs = selectedJobs;
	}

	public ArrayList<SelectJobBean> getSelectedJobs() {
		return selectedJobs;
	}

	public void setDatas(List<CategBean> datas, HashMap<String, EntrancesLableAdapter> labels) {
		this.datas = datas;
		this.labels = labels;
	}

	public void setLevelThreeDatas(HashMap<String, ArrayList<SpecBean>> levelThree) {
		this.levelThree = levelThree;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so a reused row still holds the previous category's labels until
			// they are removed below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jobmenu_categ, parent, false);
		}
		CategBean categ = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_categ)).setText(categ.name);
		LabelLayout layout = (LabelLayout) convertView.findViewById(R.id.ll_labels);
		layout.removeAllViews();
		EntrancesLableAdapter adapter = labels.get(categ.categ_id);
		for (int i = 0; i < adapter.getCount(); i++) {
			final Spec2Bean spec2 = (Spec2Bean) adapter.getItem(i);
			// The label adapter builds a new view on every call, so no label view is shared
			// between rows.
			View label = adapter.getView(i, null, layout);
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click reads jobMaxNums, selectedJobs and levelThree when it fires, so
					// setter calls made after the row was drawn still apply. The context must be
					// an Activity, and request code 1 delivers the result to its onActivityResult.
					Intent intent = new Intent(context, JobSpecChooseActivity.class);
					intent.putExtra("title", spec2.name);
					intent.putExtra("specs", levelThree.get(spec2.id));
					intent.putExtra(JobMenuEntrancesActivity.Job_Nums, jobMaxNums);
					intent.putExtra(JobMenuEntrancesActivity.SelectedJobs, selectedJobs);
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			layout.addView(label);
		}
		return convertView;
	}
}
