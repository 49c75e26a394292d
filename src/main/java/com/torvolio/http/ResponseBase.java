package com.torvolio.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Envelope of every reply: {"error_code": 0, "error": "…", "data": {…}}. error_code 0 is success.
 */
public class ResponseBase<T> {
	private static final Gson gson = new Gson();

	public int error_code;
	public String error;
	public T data;

	/** Parses the envelope, and data as clazz whatever the code (some errors carry data too). */
	public static <T> ResponseBase<T> fromJson(String json, Class clazz) {
		return gson.fromJson(json, TypeToken.getParameterized(ResponseBase.class, clazz).getType());
	}

	public int getError_code() {
		return error_code;
	}

	public String getError() {
		return error;
	}

	public T getData() {
		return data;
	}
}
