/*
 * Runs Selectic's table helpers against the table sz_sel, which Db.people fills with Ann, Bob and
 * Cy before each test. The last argument of every call names the database. The assertions assume
 * ids 1 to 3 and ages 10, 20 and 30. Within a test, steps depend on order: an earlier insert
 * decides the ids that later inserts and deletes see.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.valrafen.sz.util.Doc;
import com.valrafen.sz.util.Selectic;

/** Table helpers by configured name; db "" goes through JNDI. */
public class SelecticTest {

	/**
	 * JUnit builds a new instance per test method, so each test gets its own Selectic.
	 */
	private final Selectic se = new Selectic();

	@Before
	public void table() throws Exception {
		// Runs before every test, so each test starts from the same three rows.
		Db.people("sz_sel", "Ann", "Bob", "Cy");
	}

	/**
	 * Every element must be a Doc; the name column is read from each.
	 */
	private static List<String> names(List docs) {
		List<String> names = new ArrayList<String>();
		for (Object d : docs) {
			names.add(((Doc) d).get("name"));
		}
		return names;
	}

	@Test
	public void readsAndWritesATable() {
		assertEquals(Arrays.asList("Ann", "Bob", "Cy"), names(se.Get_List("name", "sz_sel", "order by id", "pg")));
		assertEquals("20", se.Get_Doc("name, age", "sz_sel", "where name = 'Bob'", "pg").get("age"));
		assertEquals(2, se.Get_count("id", "sz_sel", "age > 10", "pg"));
		// With 3 rows at 2 per page, page 2 holds only Cy.
		assertEquals(Arrays.asList("Cy"), names(se.Get_List(2, 2, 3, "sz_sel", "", "name", "order by id", "pg")));
		assertEquals(0, se.Insert_List("sz_sel", "name,note", new String[] { "Dee", "d" }, "pg"));
		assertEquals(0, se.Update_List("sz_sel", "note,name", new String[] { "n", "Di" }, "where name = 'Dee'", "pg"));
		assertEquals("n", se.Get_Doc("note", "sz_sel", "where name = 'Di'", "pg").get("note"));
		// The generated id is returned; it is 5 because Dee took 4.
		assertEquals(5, se.insertReturnId("insert into sz_sel (name, age) values (?, 50)", "pg", Arrays.asList("Eve")));
		// Delete returns the number of rows removed: Dee and Eve.
		assertEquals(2, se.Delete("sz_sel", "where id >= 4", "pg"));
		assertEquals(3, se.Get_count("id", "sz_sel", "", ""));
		// The parameter list binds to the ? placeholder, so age < 20 matches only Ann.
		assertEquals(Arrays.asList("Ann"), names(se.Get_List("name", "sz_sel", "where age < ?", "", Arrays.asList(20))));
	}

	@Test
	public void pagedAndParameterisedReads() {
		// A page beyond the last is clamped to it.
		assertEquals(Arrays.asList("Ann", "Bob"), names(se.Get_List(0, 2, 3, "sz_sel", "", "name", "order by id", "pg")));
		assertEquals(Arrays.asList("Cy"), names(se.Get_List(9, 2, 3, "sz_sel", "", "name", "order by id", "pg")));
		assertEquals(Arrays.asList("Cy"), names(se.Get_List(2, 1, 2, "sz_sel", "age > ?", "name", "order by id", "pg", Arrays.asList(10))));
		// A total of 0 gives null.
		assertNull(se.Get_List(1, 2, 0, "sz_sel", "", "name", "order by id", "pg"));
		// Get_mssqlList takes an extra key column. Page 2 at 1 per page is Bob.
		assertEquals(Arrays.asList("Bob"), names(se.Get_mssqlList(2, 1, 3, "sz_sel", "", "name", "order by id", "id", "pg")));
		assertEquals(Arrays.asList("Cy"), names(se.Get_mssqlList(2, 1, 2, "sz_sel", "age > ?", "name", "order by id", "id", "pg", Arrays.asList(10))));
		// GetList takes its parameters before the field list.
		assertEquals(Arrays.asList("Cy"), names(se.GetList(2, 1, 2, "sz_sel", "age > ?", Arrays.asList(10), "name", "order by id", "id", "pg")));
		assertEquals(2, se.Get_count("id", "sz_sel", "age > ?", "pg", Arrays.asList(10)));
		// The Object[] overloads give the same results as the List ones.
		assertEquals(1, se.Get_count("id", "sz_sel", "age > ?", "pg", new Object[] { 20 }));
		assertEquals("Cy", se.Get_Doc("name", "sz_sel", "where age > ?", "pg", Arrays.asList(20)).get("name"));
		assertEquals("Cy", se.Get_Doc("name", "sz_sel", "where age > ?", "pg", new Object[] { 20 }).get("name"));
		assertEquals(Arrays.asList("Cy"), names(se.Get_List("name", "sz_sel", "where age > ?", "pg", new Object[] { 20 })));
		// Only the first row becomes a JSON object, and Ann's note comes out as an empty string.
		assertEquals("{\"name\":\"Ann\",\"note\":\"\"}", se.getJson("select name, note from sz_sel where age = ?", "pg", Arrays.asList(10)).toString());
		assertEquals("{\"name\":\"Bob\"}", se.getJson("select name from sz_sel where age = ?", "pg", new Object[] { 20 }).toString());
		// Every matching row becomes one element of the array.
		assertEquals("[{\"name\":\"Cy\"}]", se.getJsonArray("select name from sz_sel where age = ?", "pg", new Object[] { 30 }).toString());
		assertEquals("[{\"name\":\"Cy\"}]", se.getJsonArray("select name from sz_sel where age = ?", "pg", Arrays.asList(30)).toString());
	}

	@Test
	public void anEmptyConditionInAnotherStringLeavesTheWhereOut() {
		// new String gives an empty string that is not the literal "" object. The counts show the
		// condition is still left out.
		String empty = new String("");
		assertEquals(3, se.Get_count("id", "sz_sel", empty, "pg"));
		assertEquals(Arrays.asList("Ann", "Bob"), names(se.Get_List(1, 2, 3, "sz_sel", empty, "name", "order by id", "pg")));
	}

	@Test
	public void plainStatementsAndTheirErrors() {
		assertEquals(0, se.Insert("insert into sz_sel (name, age) values ('Fay', 60)", "pg"));
		assertEquals(0, se.Insert_Listl("insert into sz_sel (name, age) values (?, ?)", Arrays.asList("Gus", 70), "pg"));
		assertEquals(0, se.Update("sz_sel", "note = 'x'", "where age >= 60", "pg"));
		assertEquals(2, se.Get_count("id", "sz_sel", "note = 'x'", "pg"));
		// Failures give -10 instead of throwing. Reads give 0, null or an empty object.
		assertEquals(-10, se.Insert("insert into nosuch values (1)", "pg"));
		assertEquals(-10, se.Delete("nosuch", "", "pg"));
		assertEquals(-10, se.Update("nosuch", "a = 1", "", "pg"));
		assertEquals(0, se.Get_count("id", "nosuch", "", "pg"));
		assertNull(se.Get_List("name", "nosuch", "", "pg"));
		assertEquals("{}", se.getJson("select * from nosuch", "pg", new Object[0]).toString());
		// A delete that matches nothing returns 0.
		assertEquals(0, se.Delete("sz_sel", "where age > 1000", "pg"));
	}
}
