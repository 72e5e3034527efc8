/*
 * Checks that UserAction keeps a user's daily record in a properties file under userpro. The
 * record's day is compared with a date in a shared time.properties file, which these tests rewrite
 * to start a new day.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.valrafen.sz.util.UserAction;

/** Per-user action records. */
public class UserActionTest {

	/**
	 * Overwrites the shared date that a newly built UserAction is compared against.
	 */
	private static void sharedTime(String time) throws Exception {
		File file = new File("target/test-data/timepro/time.properties");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("time=" + time + "\n").getBytes());
	}

	@Before
	public void clean() throws Exception {
		// Each test starts from a missing user file and the same shared date.
		new File("target/test-data/userpro/1/2/1005.properties").delete();
		sharedTime("2024-03-05");
	}

	@Test
	public void recordsTheDaysActions() throws Exception {
		UserAction ua = new UserAction(1005);
		assertTrue(new File("target/test-data/userpro/1/2/1005.properties").exists());
		// A fresh record is out of day until reSetTime stamps it. Ids added after that go to the
		// file, so a second instance reads both back.
		assertFalse(ua.isInDay());
		ua.reSetTime();
		assertTrue(ua.isInDay());
		ua.addNoteId("12");
		ua.addNoteId("7");
		UserAction again = new UserAction(1005);
		assertTrue(again.isInDay());
		assertEquals(2, again.getdiggeds());
		assertTrue(again.isExist("12"));
		assertTrue(again.isExist("7"));
	}

	@Test
	public void anIdMatchesOnlyWhole() throws Exception {
		UserAction ua = new UserAction(1005);
		assertFalse(ua.isExist("1"));
		ua.addNoteId("12");
		// Ids are matched whole: after adding 12, neither 1 nor 2 counts as present.
		assertFalse(ua.isExist("1"));
		assertFalse(ua.isExist("2"));
		assertTrue(ua.isExist("12"));
	}

	@Test
	public void aNewSharedTimeStartsANewDay() throws Exception {
		UserAction ua = new UserAction(1005);
		ua.reSetTime();
		ua.addNoteId("3");
		sharedTime("2024-03-06");
		UserAction next = new UserAction(1005);
		// Once the shared date moves on, the old record is out of day, and reSetTime starts it
		// again with no ids.
		assertFalse(next.isInDay());
		next.reSetTime();
		assertTrue(next.isInDay());
		assertEquals(0, next.getdiggeds());
		assertFalse(next.isExist("3"));
	}
}
