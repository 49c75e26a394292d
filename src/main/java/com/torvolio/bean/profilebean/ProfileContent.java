/*
 * Holds one ProfileBean in its content field.
 */
package com.torvolio.bean.profilebean;

public class ProfileContent {
	public ProfileBean content;
}
