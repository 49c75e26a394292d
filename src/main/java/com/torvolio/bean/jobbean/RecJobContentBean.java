/*
 * Holds one JobBean page in its content field.
 */
package com.torvolio.bean.jobbean;

public class RecJobContentBean {
	public JobBean content;
}
