package com.torvolio.ui.adapter;

import android.content.Context;

/**
 * 推荐人脉列表：行与通讯录相同。
 */
public class AdapterRecmans extends AdapterMansoptim {

	public AdapterRecmans(Context context) {
		super(context);
	}
}
