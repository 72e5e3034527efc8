/*
 * Tests RequestUtil against mocked requests from Requests.with. Its typed getters trim and parse
 * one parameter. They fall back to a default when the parameter is missing or cannot be parsed,
 * and can escape HTML. The file also covers the client address, the referer, random numbers, ids
 * and Util.redirect.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.valrafen.sz.util.RequestUtil;
import com.valrafen.sz.util.Util;

/** Request parameters. */
public class RequestTest {

	@Test
	public void readsTheParameters() {
		// Spaces around values test trimming, and c is given twice so it carries two values.
		HttpServletRequest req = Requests.with("id", " 12 ", "name", " Ann ", "big", "9000000000", "price", "3.5",
				"c", "a", "c", "b", "flag", "yes", "html", "<b>&'\"");
		when(req.getMethod()).thenReturn("POST");
		when(req.getHeader("referer")).thenReturn("http://localhost/from.jsp");
		RequestUtil ru = new RequestUtil(req);
		assertEquals(12, ru.getInt("id"));
		assertEquals("Ann", ru.getString("name"));
		// 9000000000 is beyond int range, so it is read with getLong.
		assertEquals(9000000000L, ru.getLong("big"));
		assertEquals(3.5, ru.getDouble("price"), 0);
		assertEquals(3.5f, ru.getFloat("price"), 0);
		// getCheckBox joins repeated values with commas, while getStrings returns them as an
		// array.
		assertEquals("a,b", ru.getCheckBox("c"));
		assertArrayEquals(new String[] { "a", "b" }, ru.getStrings("c"));
		assertTrue(ru.getBoolean("flag"));
		assertEquals(1, ru.getBooleanInt("flag"));
		// With true, the five characters are escaped, the apostrophe as &#39;.
		assertEquals("&lt;b&gt;&amp;&#39;&quot;", ru.getString("html", true));
		assertTrue(ru.isPost());
		assertEquals("http://localhost/from.jsp", ru.referer());
		// The static getIntx parses a string. With the pattern "0.00", 3.456 rounds to 3.46.
		assertEquals(5, RequestUtil.getIntx("5", 0));
		assertEquals("3.46", RequestUtil.getIntx("3.456", "0.00"));
	}

	@Test
	public void missingOrBadParametersGiveTheDefaults() {
		// "abc" cannot be parsed, so numbers fall back to 0 or the given default. The literal
		// "null" and "" count as missing for getString.
		RequestUtil ru = new RequestUtil(Requests.with("id", "abc", "n", "null", "empty", ""));
		assertEquals(0, ru.getInt("id"));
		assertEquals(7, ru.getInt("id", 7));
		assertEquals(7, ru.getInt("missing", 7));
		assertEquals("", ru.getString("missing"));
		assertEquals("", ru.getString("n"));
		assertEquals("dflt", ru.getString("empty", "dflt"));
		assertEquals("dflt", ru.getString("missing", "dflt", true));
		assertEquals("", ru.getString("missing", true));
		// The escaping overload returns the text "null" unchanged.
		assertEquals("null", ru.getString("n", true));
		assertEquals("", ru.getCheckBox("missing"));
		// The default value is escaped too.
		assertEquals("&lt;x&gt;", ru.getCheckBox("missing", "<x>", true));
		assertEquals(4L, ru.getLong("id", 4L));
		assertEquals(0.5, ru.getDouble("missing", 0.5), 0);
		assertEquals(0f, ru.getFloat("missing"), 0);
		assertFalse(ru.getBoolean("missing"));
		assertEquals(0, ru.getBooleanInt("empty"));
		assertEquals(9, RequestUtil.getIntx("x", 9));
		// A value that cannot be parsed under a pattern comes back unchanged.
		assertEquals("x", RequestUtil.getIntx("x", "0.00"));
	}

	@Test
	public void booleansMatchPartsOfTheValue() {
		// "on", "TRUE" and "10" read as true, while "false" and "no" read as false.
		RequestUtil ru = new RequestUtil(Requests.with("a", "on", "b", "TRUE", "c", "10", "d", "false", "e", "no"));
		assertTrue(ru.getBoolean("a"));
		assertTrue(ru.getBoolean("b"));
		assertTrue(ru.getBoolean("c"));
		assertFalse(ru.getBoolean("d"));
		assertFalse(ru.getBoolean("e"));
	}

	@Test
	public void addressesPreferTheForwardedHeader() {
		HttpServletRequest req = Requests.with();
		when(req.getRemoteAddr()).thenReturn("127.0.0.1");
		when(req.getMethod()).thenReturn("GET");
		// Without a forwarded header, the remote address is returned. With one, the whole header
		// value is returned, list and all.
		assertEquals("127.0.0.1", new RequestUtil(req).getIps());
		assertEquals("127.0.0.1", Util.getIp(req));
		assertFalse(new RequestUtil(req).isPost());
		when(req.getHeader("X-Forwarded-For")).thenReturn("127.0.0.2, 127.0.0.1");
		assertEquals("127.0.0.2, 127.0.0.1", new RequestUtil(req).getIps());
		assertEquals("127.0.0.2, 127.0.0.1", Util.getIp(req));
	}

	@Test
	public void randomNumbersAndIds() {
		// The result is random, so the length rule is checked 50 times.
		for (int i = 0; i < 50; i++) {
			assertTrue(RequestUtil.Getrandom(3).length() >= 3);
		}
		// The id has 7 to 9 digits and begins with two characters taken from index 1 of the
		// formatted date.
		String id = String.valueOf(RequestUtil.getid());
		assertTrue(id, id.length() >= 7 && id.length() <= 9);
		assertTrue(id.startsWith(RequestUtil.Get_Date("now", "YY02DD").substring(1, 3)));
	}

	@Test
	public void redirectsEncodeTheMessageInGbk() {
		// The message is URL-encoded as GBK bytes. The code is appended only when given, and with
		// no message no query is added.
		assertEquals("<META HTTP-EQUIV=REFRESH CONTENT=\"0;URL=a.jsp?msg=%C4%E3%BA%C3&code=2\">", Util.redirect("a.jsp", "你好", 2));
		assertEquals("<META HTTP-EQUIV=REFRESH CONTENT=\"0;URL=a.jsp?msg=ok\">", Util.redirect("a.jsp", "ok"));
		assertEquals("<META HTTP-EQUIV=REFRESH CONTENT=\"0;URL=a.jsp\">", Util.redirect("a.jsp"));
	}
}
