package com.torvolio.ui.activity.secretary.data;

import java.io.Serializable;

/**
 * The ids and fields of the page a notice opens (job, company, campaign, job fair, tutor, ad).
 */
public class NoticeContentBeanListBasicSubFinal implements Serializable {
	public String job_id;
	public String company_id;
	public String category;
	public String party_id;
	public String comment_id;
	public String generalize_type;
	public String generalize_id;
	public String push_id;
	public String id;
	public String name;
	public String price;
	public String jobfair_id;
	public String title;
	public String state;
	public String city;
	public String address;
	public String logo;
	public String status;
	public String start_date;
	public String start_time;
	public String end_date;
	public String end_time;
	public String jobfair_url;
}
