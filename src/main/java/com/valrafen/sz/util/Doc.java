package com.valrafen.sz.util;

import java.util.LinkedHashMap;

/**
 * 一条记录: 字段名到字段值, 保持放入的顺序
 * One row: field names to their text values, in the order they were put.
 */
public class Doc extends LinkedHashMap<String, String> {

	public Doc() {
		super();
	}

	public Doc(int capacity) {
		super(capacity);
	}

	public void putIn(String key, int value) {
		put(key, String.valueOf(value));
	}

	/**
	 * 取整数值, 没有或不是数字时返回0
	 */
	public int getIn(String key) {
		// A missing key, blank or non-numeric text, or a value beyond int range all give 0.
		try {
			return Integer.parseInt(get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
