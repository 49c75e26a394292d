package com.torvolio.bean.localmodel;

/**
 * Account, name and avatar of a user who signed in on this device; a row of table LocalUserData.
 * It equals an account String that is its login mobile, phone or login email (any case).
 */
public class LocalUserData {
	public String login_mobile;
	public String login_email;
	public String phone;
	public String user_name;
	public String user_avatar;

	@Override
	public boolean equals(Object o) {
		if (o instanceof String) {
			String account = (String) o;
			return account.equals(login_mobile) || account.equals(phone)
					|| account.equalsIgnoreCase(login_email);
		}
		return this == o;
	}
}
