package com.torvolio.bean.localmodel;

import com.torvolio.bean.connbean.RecHumanIntro;
import com.torvolio.dao.db.DBAnno;

import java.util.ArrayList;

/** Cached recommended contacts of a user and their paging; a row of table LocalRecmans. */
public class LocalRecmans {
	public String userId;
	public int start;
	public int count;
	public int total;
	public long lastMillions;
	@DBAnno(type = "json")
	public ArrayList<RecHumanIntro> mans;
}
