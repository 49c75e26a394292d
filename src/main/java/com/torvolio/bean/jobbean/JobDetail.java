package com.torvolio.bean.jobbean;

import java.util.List;

/** Detail of an applied job; status holds the delivery records, latest first. */
public class JobDetail {
	public int is_new;
	public String date_added;
	public List<JobIntro.JobStatus> status;
	public JobIntro.InterviewProgress online_interview_progress;
}
