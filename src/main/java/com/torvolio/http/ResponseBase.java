package com.torvolio.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Envelope of every reply: {"error_code": 0, "error": "…", "data": {…}}. error_code 0 is success.
 */
public class ResponseBase<T> {
	private static final Gson gson = new Gson();

	public int error_code;
	public String error;
	public T data;

	/**
	 * Parses the envelope, and data as clazz whatever the code (some errors carry data too). A
	 * data that is not of that shape ("" or [] where an object is meant) is left null. A reply
	 * without error_code throws.
	 */
	@SuppressWarnings("unchecked")
	public static <T> ResponseBase<T> fromJson(String json, Class clazz) {
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		ResponseBase<T> response = new ResponseBase<T>();
		response.error_code = root.get("error_code").getAsInt();
		JsonElement error = root.get("error");
		response.error = error == null || error.isJsonNull() ? null : error.getAsString();
		try {
			response.data = (T) gson.fromJson(root.get("data"), clazz);
		} catch (JsonParseException e) {
			response.data = null;
		}
		return response;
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
