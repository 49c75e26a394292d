package com.torvolio.bean.userbean;

/** Reply of a login; company_info and user_info come with the company-binding codes. */
public class UserContentBean {
	public UserBean content;
	public CompanyInfo company_info;
	public UserInfo user_info;

	public static class CompanyInfo {
		public long id;
		public String name;
		public String avatar;
	}

	public static class UserInfo {
		public String phone;
	}
}
