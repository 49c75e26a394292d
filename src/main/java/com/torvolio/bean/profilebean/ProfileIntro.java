package com.torvolio.bean.profilebean;

import java.io.Serializable;

/** Basic information of a profile. */
public class ProfileIntro implements Serializable {
	public String user_id;
	public String userid;
	public String hash;
	public String name;
	public String avatar;
	/** "M" or "F". */
	public String sex;
	/** yyyy-MM-dd; "0000-00-00" when unset. */
	public String dateofbirth;
	public String phone;
	public String email;
	public String profile_email;
	/** 1 when the e-mail is verified. */
	public int approved;
	public String state;
	public String city;
	public String address;
	public int id_state;
	public int id_city;
	public String current_industry;
	public int current_id_industry;
	/** Work experience in months; -1 for none. */
	public int workexp;
	public int workYear;
	public int workMonth;
	/** Id of the bound company; -1 for none. */
	public int bind_companyid = -1;
	/** 1 when the company binding is approved. */
	public int bind_approved;
	public String position;
	public String company_name;
}
