/*
 * Checks pure calculators against fixed values: ratio strings, Chinese calendar and star-sign
 * labels, a percentage, and a distance between coordinates.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.valrafen.sz.ajax.AjaxGetStatus;
import com.valrafen.sz.util.DistanceByLntLat;
import com.valrafen.sz.util.Percent;
import com.valrafen.sz.util.Util;

/** Ratios and calendar labels. */
public class RatiosTest {

	@Test
	public void ratiosAndLabels() {
		// getbilv gives the change relative to the second value: (150 - 100) / 100 * 100 = 50.
		// getbilv1 gives the plain share: 50 / 200 * 100 = 25.
		assertEquals("50", AjaxGetStatus.getbilv(150, 100));
		assertEquals("25", AjaxGetStatus.getbilv1(50, 200));
		assertEquals("马", AjaxGetStatus.date2Zodica("2026-05-01"));
		assertEquals("水瓶座", AjaxGetStatus.date2Constellation("2024-01-25"));
		assertEquals("天秤", Util.getZodiac(10, 8));
		assertEquals("龙", Util.getZodiacCn(2024));
		assertEquals(40.0, new Percent().getPercent(2, 5), 0);
		// At equal longitude, 0.0011 degrees of latitude is about 122 metres, accepted within 0.5.
		assertEquals(122.3, DistanceByLntLat.distanceByLngLat(102.6592, 25.0751, 102.6592, 25.0762), 0.5);
	}

	@Test
	public void ratiosOverZeroAndBelow() {
		// With a zero base, both methods give the first value times 100. A drop gives a negative
		// result.
		assertEquals("300", AjaxGetStatus.getbilv(3, 0));
		assertEquals("300", AjaxGetStatus.getbilv1(3, 0));
		assertEquals("-25", AjaxGetStatus.getbilv(75, 100));
		assertEquals(0.0, new Percent().getPercent(0, 5), 0);
	}

	@Test
	public void signsChangeOnTheirEdgeDays() {
		// The star sign changes on 20 January and again on 22 December.
		assertEquals("魔羯座", AjaxGetStatus.date2Constellation("2024-01-19"));
		assertEquals("水瓶座", AjaxGetStatus.date2Constellation("2024-01-20"));
		assertEquals("射手座", AjaxGetStatus.date2Constellation("2024-12-21"));
		assertEquals("魔羯座", AjaxGetStatus.date2Constellation("2024-12-22"));
		assertEquals("猴", AjaxGetStatus.date2Zodica("2028-01-01"));
		assertEquals("摩羯", Util.getZodiac(1, 19));
		assertEquals("水瓶", Util.getZodiac(1, 20));
		// An impossible date such as 30 February gives an empty label.
		assertEquals("", Util.getZodiac(2, 30));
		assertEquals("鼠", Util.getZodiacCn(1804));
	}
}
