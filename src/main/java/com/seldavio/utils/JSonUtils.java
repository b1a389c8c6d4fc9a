package com.seldavio.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * fastjson parsing that returns null on bad input instead of throwing.
 */
public class JSonUtils {
	public static JSONObject parseObjectWithoutException(String text) {
		try {
			return JSON.parseObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T parseObjectWithoutException(String text, Class<T> clazz) {
		try {
			return JSON.parseObject(text, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
