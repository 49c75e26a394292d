package com.torvolio.ui.activity.jobchoose.bean;

/** Level one of the job menu (job_categ.json). */
public class CategBean {
	public String categ_id;
	public String name;
}
