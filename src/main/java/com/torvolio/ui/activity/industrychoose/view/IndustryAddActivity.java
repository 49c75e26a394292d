/*
 * Lists every industry of the cached industry table, sorted by id, and returns the tapped one.
 * onCreate copies the table into two parallel lists, one of beans and one of their names, so a
 * list position indexes both. The item click wraps the chosen bean in a new one-item ArrayList,
 * sets it as the "industry" extra with RESULT_OK and finishes. Back finishes without calling
 * setResult, so the caller gets RESULT_CANCELED.
 */
package com.torvolio.ui.activity.industrychoose.view;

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
import com.torvolio.dao.modeldao.ConstDataCache;
import com.torvolio.ui.activity.industrychoose.bean.IndustryBean;
import com.torvolio.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Industry choice from ConstDataCache's industry table, in id order. The only caller asks for one
 * ("max" 1): a tap returns it at once as a one-item list in "industry".
 */
public class IndustryAddActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_list);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(R.string.industry_add_title);
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ArrayList<IndustryBean> industries = new ArrayList<IndustryBean>();
		ArrayList<String> names = new ArrayList<String>();
		// The TreeMap copy sorts entries by integer key, so rows appear in ascending id whatever
		// order the cached map iterates in; e.g. ids 3, 1, 2 show as 1, 2, 3.
		for (Map.Entry<Integer, String> e : new TreeMap<Integer, String>(ConstDataCache.get(ConstDataCache.Column.ALL).industry).entrySet()) {
			IndustryBean bean = new IndustryBean();
			bean.id = e.getKey();
			bean.name = e.getValue();
			industries.add(bean);
			names.add(bean.name);
		}
		ListView lv = (ListView) ViewFindUtils.findViewById(R.id.lv_list, this);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes industries directly because names was filled in the same loop
				// and the same order.
				ArrayList<IndustryBean> result = new ArrayList<IndustryBean>();
				result.add(industries.get(position));
				setResult(RESULT_OK, new Intent().putExtra("industry", result));
				finish();
			}
		});
		PipaApp.registerActivity(this);
	}
}
