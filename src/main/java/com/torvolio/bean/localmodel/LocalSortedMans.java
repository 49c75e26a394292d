package com.torvolio.bean.localmodel;

import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.dao.db.DBAnno;

import java.util.ArrayList;

/** Cached contacts of a user, sorted by startsKey; a row of table LocalSortedMans. */
public class LocalSortedMans {
	public String userId;
	public long lastUpdateMillions;
	@DBAnno(type = "json")
	public ArrayList<HumanResponceIntro> mans;
}
