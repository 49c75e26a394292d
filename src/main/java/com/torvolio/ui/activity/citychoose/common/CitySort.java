package com.torvolio.ui.activity.citychoose.common;

import com.torvolio.bean.constdatabean.City;

import java.util.Comparator;

/** Orders cities by the pinyin kept in City.first. */
public class CitySort implements Comparator<City> {

	@Override
	public int compare(City c1, City c2) {
		return c1.first.compareToIgnoreCase(c2.first);
	}
}
