/*
 * Holds a list of RecentVisitorDetail entries, each a flat set of strings. These cover a visitor's
 * account status, person, place, work and school.
 */
package com.torvolio.bean.connbean;

import java.util.ArrayList;

/** The latest visitors of a profile. */
public class RecentVisitorBean {
	public ArrayList<RecentVisitorDetail> list;

	public static class RecentVisitorDetail {
		public String validate_status;
		public String verified;
		public String mb_usertype;
		public String avatar;
		public String name;
		public String sex;
		public String dateofbirth;
		public String state;
		public String city;
		public String company_name;
		public String position;
		public String hr_company_name;
		public String hr_job_title;
		public String school_name;
		public String major_name;
	}
}
