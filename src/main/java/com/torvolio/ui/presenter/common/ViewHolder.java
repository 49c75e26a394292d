package com.torvolio.ui.presenter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** One row of a DataAdapter: holds the row view and shows an item in it. */
public abstract class ViewHolder {
	protected Context mContext;
	/** The row view, made by setContentView. */
	protected View holder;

	/** Inflates the row layout into holder; mContext must be set first. */
	protected void setContentView(int layoutId) {
		holder = LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	public abstract void setData(int position, Object data);

	/** Told the number of items before each setData. */
	public void setTotal(int total) {
	}
}
