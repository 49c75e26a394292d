package com.torvolio.bean.localmodel;

import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.dao.db.DBAnno;

import java.util.ArrayList;

/** Cached recommended jobs of a user; a row of table LocalRecedjobs. */
public class LocalRecedjobs {
	public String userId;
	public long lastMillions;
	@DBAnno(type = "json")
	public ArrayList<JobIntro> jobs;
}
