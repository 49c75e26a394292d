/*
 * Geocodes the place name typed into the search field, limited to the city passed in the launching
 * intent's "city" extra. On success it returns the coordinates, full address and typed name to the
 * caller with RESULT_OK and closes. The keyboard action and the search button both go through
 * search(), while any other click closes the screen with no result set. A failed lookup keeps the
 * screen open and shows an error on the field.
 */
package com.torvolio.ui.kukimaps.mapviews.likewxs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torvolio.ui.kukimaps.bean.LocateMapData;
import com.torvolio.ui.kukimaps.controller.BDMapGeoSearcher;
import com.torvolio.ui.kukimaps.controller.LocalMapController;
import com.torvolio.android.changchun.R;
import com.torvolio.utils.EmptyUtils;

import java.util.List;

/**
 * Looks up a typed place in the extra "city" and returns it as "latlng", "address" and "name".
 */
public class KMapSearchDialogActivity extends Activity implements View.OnClickListener {

	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kmap_search);
		et_search = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		// actionId and event are ignored, so any editor action starts a search; returning true
		// marks the action as handled.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only tv_search searches; tv_back, or any other view routed here, finishes without
		// setResult, so the caller gets the default canceled result.
		if (v.getId() == R.id.tv_search) {
			search();
		} else {
			finish();
		}
	}

	private void search() {
		final String name = et_search.getText().toString().trim();
		// A blank or whitespace-only entry is dropped silently and no lookup is sent.
		if (EmptyUtils.isEmpty(name)) {
			return;
		}
		LocalMapController.useGeoSearcher().geoCode(getIntent().getStringExtra("city"), name,
				new BDMapGeoSearcher.GeoSearchListener() {
					@Override
					public void onGeoSuccess(LocateMapData data, List<PoiInfo> list) {
						Intent intent = new Intent();
						intent.putExtra("latlng", new LatLng(data.latitude, data.longitude));
						intent.putExtra("address", data.fullAddress());
						// The trimmed text the user typed is returned as "name", not a name taken
						// from the geocoder's result.
						intent.putExtra("name", name);
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void onGeoError() {
						et_search.setError(getString(R.string.map_search_none));
					}
				});
	}
}
