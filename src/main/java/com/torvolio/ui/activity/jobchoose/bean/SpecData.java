package com.torvolio.ui.activity.jobchoose.bean;

import java.util.List;

/** Contents of an asset file of the job menu. */
public class SpecData {
	public List<SpecBean> job_spec;
}
