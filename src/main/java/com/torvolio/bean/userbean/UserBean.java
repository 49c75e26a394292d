package com.torvolio.bean.userbean;

import java.util.List;

/** The signed-in user as the login and register replies give it. */
public class UserBean {
	public long id;
	public String hash;
	public String access_token;
	public String rc_token;
	public String name;
	public String avatar;
	/** "M" or "F". */
	public String sex;
	/** yyyy-MM-dd; "0000-00-00" when unset. */
	public String dateofbirth;
	public String phone;
	public List<String> mobiles;
	public String email;
	public String profile_email;
	public String state;
	public String city;
	public int id_state;
	public int id_city;
	/** "employer" for a company account. */
	public String cb_usertype;
	public String mb_usertype;
}
