package com.torvolio.bean.jobbean;

import com.torvolio.bean.userbean.HrBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A job of a list (also used to carry a campaign or the app itself to the share screens). Two jobs
 * are the same when their keys match: job_id, or id where job_id is unset (-1).
 */
public class JobIntro implements Serializable {
	public long id;
	public long job_id = -1;
	/** 1 while the HR has not looked at it yet. */
	public int is_new;
	public String job_title;
	public String date_added;
	public String close_date;
	public String city;
	public String state;
	public String position;
	public String industry;
	public String salary_type;
	public String size_type;
	public String company_id;
	public String comp_name;
	public String comp_avatar;
	public String img_path;
	public String content;
	public String content_url;
	public String user_hash;
	public String jobseeker_id;
	public ArrayList<HrBean> hrlist;
	/** Latest delivery status; null when there is none. */
	public JobStatus status;
	public InterviewProgress online_interview_progress;

	public static class JobStatus implements Serializable {
		public int status_id;
		public String title;
		public String event_time;
	}

	public static class InterviewProgress implements Serializable {
		/** -1 when there is no online interview. */
		public int interview = -1;
	}

	private long key() {
		return job_id != -1 ? job_id : id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JobIntro && key() == ((JobIntro) o).key();
	}

	@Override
	public int hashCode() {
		return (int) key();
	}
}
