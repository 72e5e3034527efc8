/*
 * Checks EHCatchBase, a shared singleton cache addressed by cache name and key. Values keep their
 * type, and getJson wraps a lookup as catchType plus catchObject as text. Removing a whole cache
 * makes both the cache and its entries read as null.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.valrafen.sz.util.EHCatchBase;

/** Cache. */
public class CacheTest {

	@Test
	public void putsGetsAndRemoves() {
		EHCatchBase eb = EHCatchBase.getInstance();
		eb.put("demoCache", "abc", "123");
		assertEquals("123", eb.get("demoCache", "abc"));
		eb.put("demoCache", "abc", 567);
		assertEquals(567, eb.get("demoCache", "abc"));
		// The stored integer 567 appears as the string "567", while a missing key gives catchType
		// false and an empty string.
		assertEquals("{\"catchType\":true,\"catchObject\":\"567\"}", eb.getJson("demoCache", "abc").toString());
		assertEquals("{\"catchType\":false,\"catchObject\":\"\"}", eb.getJson("demoCache", "none").toString());
		assertNotNull(eb.get("demoCache"));
		eb.remove("demoCache", "abc");
		assertNull(eb.get("demoCache", "abc"));
		eb.put("demoCache", "abc", "1");
		eb.remove("demoCache");
		assertNull(eb.get("demoCache"));
		assertNull(eb.get("demoCache", "abc"));
		assertEquals("{\"catchType\":false,\"catchObject\":\"\"}", eb.getJson("demoCache", "abc").toString());
	}
}
