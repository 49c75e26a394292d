/*
 * City choice screen that hands the choice logic to PresenterCityAdd and acts as its view. The
 * presenter adds and removes chip views in ll_selected, sets the count text and the list adapter,
 * and scrolls the list when a side index letter is touched. onCreate reads the extras, hides the
 * multi-choice controls when max is 1, then calls setView, showDefault and initCity in that order.
 * Confirm goes to OkSelect; back, by button or by key, runs tCancel before the activity closes.
 */
package com.torvolio.ui.activity.citychoose.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.constdatabean.City;
import com.torvolio.ui.activity.citychoose.adapter.AdapterCity;
import com.torvolio.ui.activity.citychoose.presenter.PresenterCityAdd;
import com.torvolio.ui.activity.citychoose.ui.ICityAddView;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.view.KeysVieWithOut;

import java.util.ArrayList;

/**
 * City choice. Extras: "city" the chosen cities (ArrayList of City), "max" how many may be chosen
 * (1 returns at the first tap), "citytitle" the title. Returns "city".
 */
public class CityAddActivity extends Activity implements ICityAddView, View.OnClickListener {

	private PresenterCityAdd presenter;
	private ViewGroup ll_selected;
	private TextView tv_num;
	private ListView lv_city;
	/**
	 * Taken from the "max" extra, default 1; used in the count text and passed to the presenter.
	 */
	private int max;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_add);
		// Null when the caller gave no "city" extra; it is passed on to the presenter unchanged.
		ArrayList<City> city = (ArrayList<City>) getIntent().getSerializableExtra("city");
		max = getIntent().getIntExtra("max", 1);
		((TextView) ViewFindUtils.findViewById(R.id.tv_title, this)).setText(getIntent().getStringExtra("citytitle"));
		ll_selected = (ViewGroup) ViewFindUtils.findViewById(R.id.ll_selected, this);
		tv_num = (TextView) ViewFindUtils.findViewById(R.id.tv_num, this);
		lv_city = (ListView) ViewFindUtils.findViewById(R.id.lv_city, this);
		View confirm = ViewFindUtils.findViewById(R.id.tv_confirm, this);
		// A single choice returns at the tap, so it has no confirm button and no chips.
		if (max == 1) {
			confirm.setVisibility(View.GONE);
			ViewFindUtils.findViewById(R.id.selected_layer, this).setVisibility(View.GONE);
		}
		confirm.setOnClickListener(this);
		// The back button reuses onBackPressed, so both ways of leaving run tCancel.
		ViewFindUtils.findViewById(R.id.tv_back, this).setOnClickListener(this);
		((KeysVieWithOut) ViewFindUtils.findViewById(R.id.city_keysview, this)).setOnTouch(new KeysVieWithOut.onTouch() {
			@Override
			public void onTouch(String s) {
				// presenter is assigned further down, but touch events only arrive after onCreate
				// returns, so it is set by then.
				presenter.onTouch(s);
			}
		});
		presenter = new PresenterCityAdd(this);
		// Kept in this order: the view, the initial cities and max are handed over first, then
		// defaults are shown, then the city list is built.
		presenter.setView(this, city, max);
		presenter.showDefault();
		presenter.initCity();
		PipaApp.registerActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm) {
			presenter.OkSelect();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// tCancel runs before super, while the activity is still open.
		presenter.tCancel();
		super.onBackPressed();
	}

	@Override
	public void clear() {
		ll_selected.removeAllViews();
	}

	@Override
	public void addCity(View view) {
		ll_selected.addView(view);
	}

	@Override
	public void redCity(View view) {
		ll_selected.removeView(view);
	}

	@Override
	public void setShow(String num) {
		// Example: num "2" with max 3 shows "已选2/3".
		tv_num.setText("已选" + num + "/" + max);
	}

	@Override
	public void setCityAdapter(AdapterCity adapter) {
		lv_city.setAdapter(adapter);
	}

	@Override
	public void setSelection(int position) {
		lv_city.setSelection(position);
	}
}
