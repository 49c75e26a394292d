package com.torvolio.bean.profilebean;

import java.io.Serializable;

/** A work experience; dates as yyyy-MM(-dd), end "0000-00-00" while still there. */
public class WorkExpIntro implements Serializable {
	public String job_year_start;
	public String job_year_end;
}
