package com.torvolio.ui.activity.jobchoose.bean;

import java.util.List;

/** Contents of an asset file of the job menu. */
public class CategData {
	public List<CategBean> job_categ;
}
