package com.common.bean;

/** A reply read only for its error code. */
public class ResponseBean {
	private int error_code;

	public int getError_code() {
		return error_code;
	}
}
