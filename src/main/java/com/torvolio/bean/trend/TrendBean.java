package com.torvolio.bean.trend;

import java.util.ArrayList;

/** A page of trends. */
public class TrendBean {
	public ArrayList<TrendData> list;
}
