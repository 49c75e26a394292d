package com.torvolio.ui.activity.jobchoose.bean;

import java.util.List;

/** Contents of an asset file of the job menu. */
public class Spec2Data {
	public List<Spec2Bean> job_spec2;
}
