package com.torvolio.bean.constdatabean;

import java.io.Serializable;

/** A city of the constant data table; travels in intents between the city screens. */
public class City implements Serializable {
	public int cityid;
	public int provinceid;
	public String city;
	public String provincename;
	/** Index key: pinyin of the first character, or a group title such as "热门城市". */
	public String first;
	public boolean isSelect;
}
