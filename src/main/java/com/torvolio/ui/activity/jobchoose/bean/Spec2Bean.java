package com.torvolio.ui.activity.jobchoose.bean;

/** Level two of the job menu (job_spec2.json), grouped under a level one by id_category. */
public class Spec2Bean {
	public String id;
	public String id_category;
	public String name;
}
