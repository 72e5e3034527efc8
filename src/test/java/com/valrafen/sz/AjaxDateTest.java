/*
 * Checks AjaxDate's page date helpers against fixed inputs: weekday and week numbers, differences,
 * additions with carry, and month-end and quarter bounds. The expected strings show the formats:
 * date-only input comes back with 00:00:00, and the second argument of the week methods picks the
 * start day, 1 giving Monday and 7 Sunday.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.valrafen.sz.ajax.AjaxDate;

/** Date arithmetic for pages. */
public class AjaxDateTest {

	private final AjaxDate ad = new AjaxDate();

	@Test
	public void computesDatesForAPage() {
		assertEquals(3, ad.getWeekday("2024-03-05 10:00:00"));
		assertEquals(30, ad.DateDiff("d", "2024-01-01", "2024-01-31"));
		assertEquals("2024-02-01 10:00:00", ad.DateAdd("d", 1, "2024-01-31 10:00:00"));
		assertEquals("2024-02-29", ad.getMonthEndDayStr("2024-02-10", "YY04-MM-DD"));
		assertEquals(10, ad.getWeekOfYear("2024-03-05 10:00:00"));
		assertEquals("2024-03-04 00:00:00", ad.getFirstDayOfWeek("2024-03-06 12:30:00", 1));
		assertEquals("2024-03-10 00:00:00", ad.getLastDayOfWeek("2024-03-06 12:30:00", 1));
		assertEquals("2024-03-03 00:00:00", ad.getFirstDayOfWeek("2024-03-06 12:30:00", 7));
		assertEquals("2024-03-09 00:00:00", ad.getLastDayOfWeek("2024-03-06 12:30:00", 7));
		assertEquals("2024-04-01 00:00:00", ad.getQuarterFirstDate("2024-05-31"));
		assertEquals("2024-06-30 00:00:00", ad.getQuarterLastDate("2024-05-31"));
		assertEquals("2024-12-31 00:00:00", ad.getQuarterLastDate("2024-10-02"));
	}

	@Test
	public void dateDiffRoundsAPartUpOnlyForward() {
		// An hour and a half forward counts as 2 hours but backward as -1, so a part hour rounds
		// up only when the end is later.
		assertEquals(2, ad.DateDiff("h", "2024-01-01 00:00:00", "2024-01-01 01:30:00"));
		assertEquals(-1, ad.DateDiff("h", "2024-01-01 01:30:00", "2024-01-01 00:00:00"));
		assertEquals(90, ad.DateDiff("n", "2024-01-01 00:00:00", "2024-01-01 01:30:00"));
		assertEquals(5400, ad.DateDiff("s", "2024-01-01 00:00:00", "2024-01-01 01:30:00"));
		// later hour: whole days only; earlier hour: the part day counts
		assertEquals(1, ad.DateDiff("d", "2024-01-01 08:00:00", "2024-01-02 09:30:00"));
		assertEquals(1, ad.DateDiff("d", "2024-01-01 09:30:00", "2024-01-02 09:00:00"));
		// Unparsable end text yields 0 rather than an exception.
		assertEquals(0, ad.DateDiff("d", "2024-01-01", "bad"));
	}

	@Test
	public void dateDiffIsExactEveryTime() {
		// Repeats with a fresh instance 2000 times, so any drift or shared state between calls
		// would show up as a wrong count.
		for (int i = 0; i < 2000; i++) {
			assertEquals(30, new AjaxDate().DateDiff("d", "2024-01-01", "2024-01-31"));
		}
	}

	@Test
	public void dateAddCarriesOverEveryField() {
		// Months carry into days: the 31st plus one month lands two days into the month after next
		// in a leap year, and a non-existent 29th of February plus a year ends on the 1st of
		// March.
		assertEquals("2024-03-02 10:00:00", ad.DateAdd("m", 1, "2024-01-31 10:00:00"));
		assertEquals("2025-01-31 10:00:00", ad.DateAdd("m", 12, "2024-01-31 10:00:00"));
		assertEquals("2023-03-01 00:00:00", ad.DateAdd("y", 1, "2022-02-29"));
		assertEquals("2024-01-01 00:00:30", ad.DateAdd("s", 60, "2023-12-31 23:59:30"));
		assertEquals("2024-01-01 00:29:30", ad.DateAdd("n", 30, "2023-12-31 23:59:30"));
		assertEquals("2023-12-31 23:00:00", ad.DateAdd("h", -1, "2024-01-01"));
		// An unknown unit such as "x" leaves the time unchanged.
		assertEquals("2024-01-01 00:00:00", ad.DateAdd("x", 5, "2024-01-01"));
	}
}
