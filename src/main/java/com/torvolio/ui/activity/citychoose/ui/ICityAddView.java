package com.torvolio.ui.activity.citychoose.ui;

import android.view.View;

import com.torvolio.ui.activity.citychoose.adapter.AdapterCity;

/**
 * View side of the city choice screen: the chips of chosen cities, their count and the city list.
 */
public interface ICityAddView {

	void clear();

	void addCity(View view);

	void redCity(View view);

	void setShow(String num);

	void setCityAdapter(AdapterCity adapter);

	void setSelection(int position);
}
