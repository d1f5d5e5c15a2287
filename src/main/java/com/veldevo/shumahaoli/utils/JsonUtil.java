/*
 * Wraps one shared Gson instance to parse JSON into generic collections or single objects. On
 * malformed input it logs the error and returns null.
 */
package com.veldevo.shumahaoli.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson转换；json格式不对时返回null。
 */
public class JsonUtil {
	private static Gson gson = new Gson();

	/**
	 * The TypeToken carries the full generic type, such as List<OrderBean>, which a plain Class
	 * cannot.
	 */
	public static <T> T convertString2Collection(String json, TypeToken<T> token) {
		try {
			return gson.fromJson(json, token.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T convertString2VO(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
