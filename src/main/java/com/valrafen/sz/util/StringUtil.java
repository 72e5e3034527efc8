/*
 * Small text helpers for pages: zero-padding numbers, checking integer text, escaping HTML's
 * special characters, literal replacement and splitting into non-empty parts. Each method stands
 * alone and none keeps state.
 */
package com.valrafen.sz.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 数字前补0到指定长度, 如 addzero(7,2) 为 "07"
	 */
	public static String addzero(long number, int width) {
		StringBuffer sb = new StringBuffer(String.valueOf(number));
		// Pads on the left only, so a number already at least width long comes back unchanged:
		// addzero(123,2) is "123".
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	public static String addzero(int number, int width) {
		return addzero((long) number, width);
	}

	/**
	 * 是否为Long.parseLong能解析的整数(可为负数)
	 */
	public static boolean isNum(String text) {
		try {
			Long.parseLong(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 转义 & < > " '
	 */
	public static String htmlSpecialChars(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 替换所有出现的字符串(非正则)
	 */
	public static String replace(String text, String from, String to) {
		return text.replace(from, to);
	}

	/**
	 * 按分隔符拆分, 只保留非空的部分: ",a,b," 为 [a, b]
	 */
	public static List strs2list(String text, String separator) {
		List list = new ArrayList();
		// Pattern.quote makes the separator literal, so "." or "|" split on themselves rather than
		// acting as regex. String.split already drops trailing empty parts, and the length check
		// drops the leading and inner ones.
		for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
			if (part.length() > 0) {
				list.add(part);
			}
		}
		return list;
	}
}
