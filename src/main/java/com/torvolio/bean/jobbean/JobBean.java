package com.torvolio.bean.jobbean;

import com.torvolio.dao.db.DBAnno;

import java.util.ArrayList;

/** A page of jobs; the first page of recommendations is kept as a row of table JobBean. */
public class JobBean {
	@DBAnno(type = "json")
	public ArrayList<JobIntro> list;
	public int total;
}
