/*
 * Checks the date helpers DateUtil, RequestUtil.Get_Date and StrFormat.getServerTime. Fixed inputs
 * pin the parsing and formatting rules. Where the answer depends on today, the expected text is
 * built from the clock with SimpleDateFormat, so the test holds on any day.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.valrafen.sz.util.DateUtil;
import com.valrafen.sz.util.RequestUtil;
import com.valrafen.sz.util.StrFormat;

/** Dates and their text. */
public class DatesTest {

	@Test
	public void setsParsesAndFormatsADate() {
		DateUtil d = new DateUtil();
		// set finds the date-time inside surrounding text; the weekday comes back as a Chinese
		// numeral.
		d.set("at 2024-03-05 07:08:09 local");
		assertEquals(2024, d.getYear());
		assertEquals(3, d.getMonth());
		assertEquals(5, d.getDay());
		assertEquals(8, d.getMinute());
		assertEquals("2024-03-05 07:08:09", d.getCurTime());
		assertEquals("2024-03-05", d.getDate());
		assertEquals("二", d.getWeekday());
		// In ParseTime's pattern, Y, M, D, h, m and s stand for the padded fields from year to
		// second; text that isn't a date comes back as given.
		assertEquals("2024年03月05日 07:08:09", d.ParseTime("2024-03-05 07:08:09", "Y年M月D日 h:m:s"));
		assertEquals("05/03/2024", d.ParseTime("2024-03-05", "D/M/Y"));
		assertEquals("not a date", d.ParseTime("not a date", "Y"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(1, new DateUtil().datediff(today));
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), StrFormat.getServerTime("yyyy"));
	}

	@Test
	public void unparsableTextLeavesTheDate() {
		DateUtil d = new DateUtil("2020-01-02 03:04:05");
		// A month or day without its leading zero isn't recognized, so the earlier value stays.
		d.set("2020-1-2");
		assertEquals("2020-01-02 03:04:05", d.getCurTime());
	}

	@Test
	public void daynumCountsDaysInUtcPlusEight() {
		// 15 hours after the epoch is 23:00 at UTC+8 and still day 0; 16 hours is midnight there,
		// which makes it day 1.
		assertEquals(0, new DateUtil(15 * 3600 * 1000L).getDaynum());
		assertEquals(1, new DateUtil(16 * 3600 * 1000L).getDaynum());
	}

	@Test
	public void getDateFormatsEveryStyle() {
		String t = "2024-3-5 7:08:09";
		// Get_Date's style tokens are YY04 or YY02 for a four- or two-digit year, MM and DD for
		// padded fields, 1M and 1D for unpadded ones, and HH:MI:SS for the time. A date alone
		// reads as midnight.
		assertEquals("2024-03-05 07:08:09", RequestUtil.Get_Date(t, "YY04-MM-DD HH:MI:SS"));
		assertEquals("24/3/5", RequestUtil.Get_Date(t, "YY02/1M/1D"));
		assertEquals("2024-12-25", RequestUtil.Get_Date("2024-12-25", "YY04-MM-DD"));
		assertEquals("00:00:00", RequestUtil.Get_Date("2024-12-25", "HH:MI:SS"));
		assertEquals("", RequestUtil.Get_Date("", "YY04"));
		assertEquals("", RequestUtil.Get_Date(null, "YY04"));
		// Empty text, null and this placeholder year all yield an empty string; "now" means the
		// current time.
		assertEquals("", RequestUtil.Get_Date("1900-01-01 00:00:00", "YY04"));
		assertEquals(StrFormat.getServerTime("yyyy-MM-dd"), RequestUtil.Get_Date("now", "YY04-MM-DD"));
	}

	@Test
	public void staticHelpers() {
		// getYueChu gives the next month's first day with the month unpadded, rolling December
		// into the next year; getDayDiff gives 0 when the second date is earlier.
		assertEquals("2025-1-01", DateUtil.getYueChu("2024-12-15"));
		assertEquals("2024-5-01", DateUtil.getYueChu("2024-04-15"));
		assertEquals("2024-04-30", DateUtil.getYueMo("2024-04-15"));
		assertEquals(5, DateUtil.getDayDiff("2024-04-10", "2024-04-15"));
		assertEquals(25, DateUtil.getDayDiff("2024-04-10", "2024-05-05"));
		assertEquals(65, DateUtil.getDayDiff("2024-01-10", "2024-03-15"));
		assertEquals(0, DateUtil.getDayDiff("2024-05-10", "2024-04-05"));
		assertEquals(13, DateUtil.getHourByDate("2024-04-10 13:20:00"));
		assertEquals(StrFormat.getServerTime("yyyy"), DateUtil.getCurrentYear());
		assertEquals(StrFormat.getServerTime("yyyy-MM-dd"), DateUtil.getBeforeDay(0));
		assertEquals("0", DateUtil.getTimeDiff("yesterday"));
	}
}
