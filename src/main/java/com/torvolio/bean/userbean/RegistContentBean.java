/*
 * Register reply wrapper; content holds the body with the new user.
 */
package com.torvolio.bean.userbean;

public class RegistContentBean {
	public RegisterResponseBean content;
}
