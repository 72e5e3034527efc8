/*
 * Converts, compares, shifts and bounds date-time strings passed in as text. Most methods first
 * normalize their input through RequestUtil.Get_Date into "YY04-MM-DD HH:MI:SS" form. DateDiff and
 * DateAdd then read the fields at fixed offsets, while the week, month and quarter methods parse
 * the text with SimpleDateFormat and move a Calendar. The two Calendar fields are reused by every
 * call on an instance, so settings left by one call, such as the first day of the week, carry into
 * later calls, and concurrent callers on one instance share them. Each method catches its
 * failures, prints them and returns a fixed fallback: 0, -1, "" or the input.
 */
package com.valrafen.sz.ajax;

import com.valrafen.sz.util.DateUtil;
import com.valrafen.sz.util.RequestUtil;
import com.valrafen.sz.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AjaxDate {

	/**
	 * Start point in DateDiff and the working calendar of the month, week and quarter methods;
	 * each call resets its date but not its first-day-of-week setting.
	 */
	private Calendar cld = null;
	/**
	 * End point in DateDiff and the shifted moment in DateAdd.
	 */
	private Calendar cld2 = null;

	public AjaxDate() {
		cld = Calendar.getInstance();
		cld2 = Calendar.getInstance();
	}

	/**
	 * Maps the weekday character from DateUtil to Calendar.DAY_OF_WEEK numbering, 1 for Sunday (日)
	 * through 7 for Saturday (六); any other text leaves the result at 0.
	 */
	public int getWeekday(String datestr) {

		int reweekday = 0;

		DateUtil date = new DateUtil();

		date.set(datestr);

		String week = date.getWeekday();
		if (week.equals("日")) {
			reweekday = 1;
		}
		if (week.equals("一")) {
			reweekday = 2;
		}
		if (week.equals("二")) {
			reweekday = 3;
		}
		if (week.equals("三")) {
			reweekday = 4;
		}
		if (week.equals("四")) {
			reweekday = 5;
		}
		if (week.equals("五")) {
			reweekday = 6;
		}
		if (week.equals("六")) {
			reweekday = 7;
		}

		return reweekday;

	}

	/* 
	 * DateDiff函数返回两个日期之间的时间间隔。
	 * interval的说明： d 天 h 小时 n 分钟 s 秒，其余按天计算
	 * 
	 */
	public int DateDiff(String s, String nowdate, String date) {
		// Returns how many units of s lie from nowdate to date, with a positive remainder rounded
		// up and a negative one dropped toward zero. Null or empty dates fall back to 1900-1-1,
		// and "now" is swapped for the current time before formatting.
		try {
			int diffdate = 0;
			DateUtil datex = new DateUtil();

			if (nowdate == null || nowdate.equals("")) {
				nowdate = "1900-1-1";
			}

			if (date == null || date.equals("")) {
				date = "1900-1-1";
			}

			if (date.equals("now")) {
				date = datex.getCurTime();
			}

			if (nowdate.equals("now")) {
				nowdate = datex.getCurTime();
			}

			nowdate = RequestUtil.Get_Date(nowdate, "YY04-MM-DD HH:MI:SS");
			nowdate = nowdate.replaceAll("-", "");
			date = RequestUtil.Get_Date(date, "YY04-MM-DD HH:MI:SS");
			date = date.replaceAll("-", "");

			// With the hyphens gone the text is read as yyyyMMdd HH:mm:ss, so the date fills
			// offsets 0 to 8 and the time parts start at 9, 12 and 15.
			int year1 = Integer.parseInt(nowdate.substring(0, 4));
			int month1 = Integer.parseInt(nowdate.substring(4, 6));
			int day1 = Integer.parseInt(nowdate.substring(6, 8));
			int hour1 = Integer.parseInt(nowdate.substring(9, 11));
			int minute1 = Integer.parseInt(nowdate.substring(12, 14));
			int second1 = Integer.parseInt(nowdate.substring(15, 17));
			int year2 = Integer.parseInt(date.substring(0, 4));
			int month2 = Integer.parseInt(date.substring(4, 6));
			int day2 = Integer.parseInt(date.substring(6, 8));
			int hour2 = Integer.parseInt(date.substring(9, 11));
			int minute2 = Integer.parseInt(date.substring(12, 14));
			int second2 = Integer.parseInt(date.substring(15, 17));

			// In day mode the clock times are trimmed. If the end hour is later, both times become
			// midnight; if the hours match, only minutes and seconds are cleared; an earlier end
			// hour keeps the full times. For 2020-01-01 10:00 to 2020-01-02 11:30 this gives
			// exactly 1 day instead of 25.5 hours rounded up to 2. For 10:00 to the next day at
			// 09:00, the 23 hours give 0 with a remainder, rounded up to 1.
			if (s.equals("d")) {
				if (hour2 > hour1) {
					hour1 = 0;
					hour2 = 0;
					minute1 = 0;
					second1 = 0;
					minute2 = 0;
					second2 = 0;
				}
				if (hour2 == hour1) {
					minute1 = 0;
					second1 = 0;
					minute2 = 0;
					second2 = 0;
				}
			}

			cld.set(year1, month1 - 1, day1, hour1, minute1, second1);
			cld2.set(year2, month2 - 1, day2, hour2, minute2, second2);
			// set() keeps the milliseconds each calendar was made with; a stray one rounds a day up.
			cld.set(Calendar.MILLISECOND, 0);
			cld2.set(Calendar.MILLISECOND, 0);

			long huan = 1000 * 60 * 60 * 24;
			long difftime = cld2.getTimeInMillis() - cld.getTimeInMillis();

			if (s.equals("d")) {
				huan = 1000 * 60 * 60 * 24;
			}
			if (s.equals("h")) {
				huan = 1000 * 60 * 60;
			}
			if (s.equals("n")) {
				huan = 1000 * 60;
			}
			if (s.equals("s")) {
				huan = 1000;
			}

			// The remainder is under one unit, at most a day in milliseconds, so the int cast
			// keeps it. In day mode -25 hours gives quotient -1 and remainder -1 hour, which is
			// not added, so the result is -1; -23 hours gives 0.
			int mod = (int) (difftime % huan);
			diffdate = (int) (difftime / huan);

			if (mod > 0) {
				diffdate += 1;
			}

			return diffdate;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * add 方法加时间
	 */
	public String DateAdd(String s, int i, String date) {
		// Adds i units of s (y, m, d, h, n or s) to one field and lets the lenient Calendar carry
		// any overflow; any other s returns the same moment reformatted. One month added to
		// 2020-01-31 sets February 31, which normalizes to 2020-03-02.
		String dtime;
		try {
			date = RequestUtil.Get_Date(date, "YY04-MM-DD HH:MI:SS");
			date = date.replaceAll("-", "");
			int year2 = Integer.parseInt(date.substring(0, 4));
			int month2 = Integer.parseInt(date.substring(4, 6));
			int day2 = Integer.parseInt(date.substring(6, 8));
			int hour2 = Integer.parseInt(date.substring(9, 11));
			int minute2 = Integer.parseInt(date.substring(12, 14));
			int second2 = Integer.parseInt(date.substring(15, 17));

			if (s.equals("y")) {
				year2 += i;
			}

			if (s.equals("m")) {
				month2 += i;
			}

			if (s.equals("d")) {
				day2 += i;
			}

			if (s.equals("h")) {
				hour2 += i;
			}

			if (s.equals("n")) {
				minute2 += i;
			}

			if (s.equals("s")) {
				second2 += i;
			}

			cld2.set(year2, month2 - 1, day2, hour2, minute2, second2);

			int dyear = cld2.get(Calendar.YEAR);
			String syear = StringUtil.addzero(dyear, 2);

			int dmonth = cld2.get(Calendar.MONTH);
			dmonth += 1;
			String smonth = StringUtil.addzero(dmonth, 2);

			int dday = cld2.get(Calendar.DATE);
			String sday = StringUtil.addzero(dday, 2);

			int dhour = cld2.get(Calendar.HOUR_OF_DAY);
			String shour = StringUtil.addzero(dhour, 2);

			int dminute = cld2.get(Calendar.MINUTE);
			String sminute = StringUtil.addzero(dminute, 2);

			int dsecond = cld2.get(Calendar.SECOND);
			String ssecond = StringUtil.addzero(dsecond, 2);

			dtime = (syear + "-" + smonth + "-" + sday + " " + shour + ":" + sminute + ":" + ssecond);

			return dtime;
		} catch (Exception e) {
			e.printStackTrace();
			// date has been reassigned by this point, so the fallback can be the reformatted,
			// hyphen-free text rather than what the caller passed.
			return date;
		}
	}

	/**
	 * 返回一个月中的最后一天
	 */
	public String getMonthEndDayStr(String datestr, String datetype) {
		try {
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD HH:MI:SS");

			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datestr);

			cld.setTime(date);
			// Setting day 1 and rolling back one day wraps within the same month, because roll
			// never changes the month: 2021-02-15 gives 2021-02-28 with the input's time of day
			// kept.
			cld.set(Calendar.DAY_OF_MONTH, 1);
			cld.roll(Calendar.DAY_OF_MONTH, -1);
			SimpleDateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formatStr = myformat.format(cld.getTime());
			DateUtil backdate = new DateUtil();
			backdate.set(formatStr);
			String backstr = backdate.getCurTime();
			backstr = RequestUtil.Get_Date(backstr, datetype);

			return backstr;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取日期为本年的第几周
	 */
	public int getWeekOfYear(String datestr) {
		try {
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD HH:MI:SS");
			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datestr);
			cld.setTime(date);
			return cld.get(Calendar.WEEK_OF_YEAR);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 返回一周的第一天
	 */
	public String getFirstDayOfWeek(String datestr, int firstday) {
		try {
			if (datestr.equals("now")) {
				datestr = RequestUtil.Get_Date("now", "YY04-MM-DD HH:MI:SS");
			}
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD HH:MI:SS");

			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datestr);
			cld.setTime(date);
			if (firstday == 1) {
				cld.setFirstDayOfWeek(Calendar.MONDAY);
			} else {
				cld.setFirstDayOfWeek(Calendar.SUNDAY);
			}
			cld.set(Calendar.HOUR_OF_DAY, 0);
			cld.set(Calendar.MINUTE, 0);
			cld.set(Calendar.SECOND, 0);
			// Because the first day of the week is set before DAY_OF_WEEK, the calendar picks the
			// day inside the week that contains the input. Sunday 2024-03-10 yields 2024-03-04
			// 00:00:00 for firstday 1 and 2024-03-10 00:00:00 otherwise.
			if (firstday == 1) {
				cld.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			} else {
				cld.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			}
			SimpleDateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formatStr = myformat.format(cld.getTime());
			return formatStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 返回一周的最后一天
	 */
	public String getLastDayOfWeek(String datestr, int firstday) {
		try {
			if (datestr.equals("now")) {
				datestr = RequestUtil.Get_Date("now", "YY04-MM-DD HH:MI:SS");
			}
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD HH:MI:SS");

			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datestr);
			cld.setTime(date);
			if (firstday == 1) {
				cld.setFirstDayOfWeek(Calendar.MONDAY);
			} else {
				cld.setFirstDayOfWeek(Calendar.SUNDAY);
			}
			cld.set(Calendar.HOUR_OF_DAY, 0);
			cld.set(Calendar.MINUTE, 0);
			cld.set(Calendar.SECOND, 0);
			// Monday-start weeks end on Sunday and others on Saturday, returned at midnight:
			// Wednesday 2024-03-06 with firstday 1 gives 2024-03-10 00:00:00.
			if (firstday == 1) {
				cld.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			} else {
				cld.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			}
			SimpleDateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formatStr = myformat.format(cld.getTime());
			return formatStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取日期所在季度的第一天
	 */
	public String getQuarterFirstDate(String datestr) {
		try {
			if (datestr.equals("now")) {
				datestr = RequestUtil.Get_Date("now", "YY04-MM-DD 00:00:00");
			}
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD 00:00:00");
			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datestr);
			cld.setTime(date);

			int currentMonth = cld.get(Calendar.MONTH) + 1;
			System.out.println(currentMonth);
			if (currentMonth >= 1 && currentMonth <= 3)
				cld.set(Calendar.MONTH, 0);
			else if (currentMonth >= 4 && currentMonth <= 6)
				cld.set(Calendar.MONTH, 3);
			else if (currentMonth >= 7 && currentMonth <= 9)
				cld.set(Calendar.MONTH, 6);
			else if (currentMonth >= 10 && currentMonth <= 12)
				cld.set(Calendar.MONTH, 9);
			// The month and day changes are resolved together when getTime runs, so day 31 moved
			// into a 30-day month does not spill over: 2024-05-31 gives 2024-04-01 00:00:00.
			cld.set(Calendar.DATE, 1);
			SimpleDateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formatStr = myformat.format(cld.getTime());
			return formatStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取日期所在季度的最后一天
	 */
	public String getQuarterLastDate(String datestr) {
		try {
			if (datestr.equals("now")) {
				datestr = RequestUtil.Get_Date("now", "YY04-MM-DD 00:00:00");
			}
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD 00:00:00");
			Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(datestr);
			cld.setTime(date);

			int currentMonth = cld.get(Calendar.MONTH) + 1;
			System.out.println(currentMonth);
			if (currentMonth >= 1 && currentMonth <= 3)
				cld.set(Calendar.MONTH, 2);
			else if (currentMonth >= 4 && currentMonth <= 6)
				cld.set(Calendar.MONTH, 5);
			else if (currentMonth >= 7 && currentMonth <= 9)
				cld.set(Calendar.MONTH, 8);
			else if (currentMonth >= 10 && currentMonth <= 12)
				cld.set(Calendar.MONTH, 11);
			// Day 1 is set first so the roll wraps back to the last day of the quarter's final
			// month: 2024-05-20 gives 2024-06-30 00:00:00.
			cld.set(Calendar.DATE, 1);
			cld.roll(Calendar.DATE, -1);
			SimpleDateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formatStr = myformat.format(cld.getTime());
			return formatStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void main(String[] args) {
		AjaxDate ajx = new AjaxDate();
		System.out.println(ajx.getFirstDayOfWeek("now", 7));
	}

}
