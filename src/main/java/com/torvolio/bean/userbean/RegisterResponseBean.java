/*
 * Register reply body; userinfo is the new user as a UserBean.
 */
package com.torvolio.bean.userbean;

public class RegisterResponseBean {
	public UserBean userinfo;
}
