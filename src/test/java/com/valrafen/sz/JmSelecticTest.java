/*
 * Runs JmSelectic's table helpers through the encrypted "jm" connection setting on a two-row
 * table: inserts, lists, paged reads, counts, updates and deletes. The test expects 0 from writes,
 * the row count from Delete, and -10 for an unknown setting.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.valrafen.sz.util.Doc;
import com.valrafen.sz.util.JmSelectic;

/** Table helpers through the encrypted connection settings. */
public class JmSelecticTest {

	@Test
	public void readsAndWritesThroughEncryptedSettings() throws Exception {
		Db.people("sz_jm", "Ann", "Bob");
		JmSelectic jm = new JmSelectic();
		assertEquals(0, jm.Insert_List("sz_jm", "name,note", new String[] { "Cy", "c" }, "jm"));
		assertEquals(3, jm.Get_List("name", "sz_jm", "order by id", "jm").size());
		assertEquals("Cy", ((Doc) jm.Get_List("name", "sz_jm", "order by id", "jm").get(2)).get("name"));
		assertEquals("20", jm.Get_Doc("age", "sz_jm", "where name = 'Bob'", "jm").get("age"));
		assertEquals(1, jm.Get_count("id", "sz_jm", "age > 10", "jm"));
		assertEquals("Bob", ((Doc) jm.Get_List(2, 1, 3, "sz_jm", "", "name", "order by id", "jm").get(0)).get("name"));
		assertEquals(0, jm.Update_List("sz_jm", "note", new String[] { "n" }, "where name = 'Cy'", "jm"));
		assertEquals(0, jm.Insert_Listl("insert into sz_jm (name) values (?)", Arrays.asList("Dee"), "jm"));
		// Removes Dee, inserted with no age, and Cy, whose note was set to n, so the count is 2.
		assertEquals(2, jm.Delete("sz_jm", "where age is null or note = 'n'", "jm"));
		assertEquals(-10, jm.Insert("insert into sz_jm (name) values ('x')", "nosuch"));
	}

	@Test
	public void anEmptyConditionInAnotherStringLeavesTheWhereOut() throws Exception {
		Db.people("sz_jm", "Ann", "Bob");
		// The empty condition is a distinct String object, so only a check on its content leaves
		// the where clause out and lets both rows be counted.
		assertEquals(2, new JmSelectic().Get_count("id", "sz_jm", new String(""), "jm"));
	}
}
