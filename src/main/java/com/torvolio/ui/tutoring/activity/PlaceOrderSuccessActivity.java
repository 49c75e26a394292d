/*
 * Success screen with two exits that share one click handler. "My orders" opens
 * TutoringOrdersActivity and then closes this screen. Back only closes it.
 */
package com.torvolio.ui.tutoring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvolio.android.changchun.R;

/**
 * 下单成功: shown after a tutoring order is paid; leads on to my tutoring orders.
 */
public class PlaceOrderSuccessActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order_success);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.bt_my_orders).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_my_orders)
			startActivity(new Intent(this, TutoringOrdersActivity.class));
		// Runs for both buttons, so this screen is not returned to from the orders list.
		finish();
	}
}
