package com.torvolio.bean.localmodel;

import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.dao.db.DBAnno;

import java.util.ArrayList;

/** Cached applied jobs of a user and their paging; a row of table LocalAppliedjobs. */
public class LocalAppliedjobs {
	public String userId;
	public int start;
	public int count;
	public int total;
	public long lastMillions;
	@DBAnno(type = "json")
	public ArrayList<JobIntro> jobs;
}
