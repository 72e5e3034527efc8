/*
 * Computes percentage figures from two numbers and maps a date string to a Chinese zodiac animal
 * and a star sign through fixed lookup tables.
 */
package com.valrafen.sz.ajax;

import com.valrafen.sz.util.RequestUtil;

public class AjaxGetStatus {

	/**
	 * Gives the percent change from odoc to ndoc: 150 against 120 gives 25.0 before getIntx
	 * formats it. When odoc is 0, ndoc times 100 is used instead.
	 */
	public static String getbilv(double ndoc, double odoc) {
		String fanhui = "0";
		try {
			if (odoc == 0) {
				return RequestUtil.getIntx(String.valueOf(ndoc * 100), "#");
			}
			double xiangc = (ndoc - odoc) / odoc;
			fanhui = RequestUtil.getIntx(String.valueOf(xiangc * 100), "#");
			return fanhui;
		} catch (Exception e) {
			return fanhui;
		}
	}

	public static String getbilv1(double ndoc, double odoc) {
		String fanhui = "0";
		try {
			if (odoc == 0) {
				return RequestUtil.getIntx(String.valueOf(ndoc * 100), "#");
			}
			// Here ndoc is taken as a share of odoc: 30 against 120 gives 25.0.
			double xiangc = ndoc / odoc;
			fanhui = RequestUtil.getIntx(String.valueOf(xiangc * 100), "#");
			return fanhui;
		} catch (Exception e) {
			return fanhui;
		}
	}

	public static final String[] zodiacArr = { "猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊" };
	public static final String[] constellationArr = { "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "魔羯座" };
	public static final int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

	public static String date2Zodica(String time) {
		int year = RequestUtil.getIntx(RequestUtil.Get_Date(time, "YY04"), 1);
		// The animal comes from the year alone; years divisible by 12, such as 2016, land on the
		// first entry.
		return zodiacArr[year % 12];
	}

	public static String date2Constellation(String time) {
		// 月份从 0 开始作为数组下标
		int month = RequestUtil.getIntx(RequestUtil.Get_Date(time, "MM"), 1) - 1;
		int day = RequestUtil.getIntx(RequestUtil.Get_Date(time, "DD"), 1);
		// Each edge day is the first day of that month's sign, so earlier days take the previous
		// sign. January 10 drops to index -1 and returns the last entry, while March 25 keeps
		// index 2.
		if (month >= 0 && day < constellationEdgeDay[month]) {
			month -= 1;
		}
		if (month >= 0) {
			return constellationArr[month];
		}
		return constellationArr[11];
	}

	public static void main(String[] s) {
		String time = RequestUtil.Get_Date("now", "YY04-MM-DD");

		String shengxiao = AjaxGetStatus.date2Zodica(time);
		String xingzuo = AjaxGetStatus.date2Constellation(time);
		System.out.println("shengxiao=" + shengxiao);
		System.out.println("xingzuo=" + xingzuo);
	}

}
