package com.torvolio.bean.profilebean;

import java.io.Serializable;

/** An education entry; eid -1 for one not saved yet. */
public class EducationExpIntro implements Serializable {
	public long eid = -1;
	public String school_name;
	public String major_name;
	public int id_degree_level;
	public String degree_level;
	public String school_year_start;
	public String school_year_end;
	/** "1" while still at this school, else "0". */
	public String currentschool;
	public String school_desc;
}
