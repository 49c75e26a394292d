package com.torvolio.ui.activity.jobchoose.bean;

import java.io.Serializable;

/** A chosen level-three job: id of its SpecBean and its name. */
public class SelectJobBean implements Serializable {
	public String id;
	public String position;
}
