package com.torvolio.ui.activity.jobchoose.bean;

import java.io.Serializable;

/** Level three of the job menu (job_spec.json), grouped under a level two by id_spec2. */
public class SpecBean implements Serializable {
	public String id;
	public String id_spec2;
	public String name;
}
