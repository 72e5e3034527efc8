/*
 * Exercises Base, the query and update helper, against a PostgreSQL table rebuilt before each test
 * with three rows, Ann, Bob and Cy, aged 10, 20 and 30. Each test opens a ReadDbc through the "pg"
 * setting and hands it to Base, and @After closes it. The cases cover prepared statements set one
 * parameter at a time, one-call queries into Doc lists, arrays and JSON, row caps, manual commit
 * and rollback, stream parameters, and reading a ResultSet opened outside Base.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.valrafen.sz.db.Base;
import com.valrafen.sz.db.Dbc;
import com.valrafen.sz.db.ReadDbc;
import com.valrafen.sz.util.Doc;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/** Queries and updates. */
public class BaseTest {

	private Dbc dbc = new ReadDbc();
	private Base base = new Base();

	@Before
	public void open() throws Exception {
		Db.people("sz_base", "Ann", "Bob", "Cy");
		// openDbConn returns 0 on success; setDbc comes after it so Base works on a live
		// connection.
		assertEquals(0, dbc.openDbConn("pg"));
		base.setDbc(dbc);
	}

	@After
	public void close() {
		dbc.closeConn();
	}

	private int count() throws Exception {
		// The (List) cast picks the list-parameter overload, since a bare null would match both
		// the List and the Object[] forms.
		return ((Doc) base.executeQuery2List("select count(*) as n from sz_base", (List) null).get(0)).getIn("n");
	}

	@Test
	public void queriesAndUpdates() throws Exception {
		base.createPstmt("select name, age from sz_base where age > ? and name <> ? order by id");
		base.setPstmtInt(1, 10);
		base.setPstmtStr(2, "x");
		Doc bob = new Doc();
		bob.put("name", "Bob");
		bob.put("age", "20");
		// Doc is a LinkedHashMap, so equality compares keys and values only; the row's age comes
		// back as the text "20".
		assertEquals(bob, base.executeQuery2List().get(0));
		assertEquals(1, base.executeQuery2Docs("select name from sz_base where age >= ? order by id", new Object[] { 20 }, 1).length);
		assertEquals("Bob", base.executeQuery2Docs("select name from sz_base where age >= ? order by id", new Object[] { 20 }, 1)[0].get("name"));
		JSONArray arr = base.executeQuery2JSONArray("select name, note from sz_base where id = ?", Arrays.asList(1));
		// A null note column appears as an empty string in the JSON.
		assertEquals("[{\"name\":\"Ann\",\"note\":\"\"}]", arr.toString());
		// executeUpdate2 returns the affected row count: Bob and Cy are over 10.
		assertEquals(2, base.executeUpdate2("update sz_base set note = ? where age > ?", new Object[] { "n", 10 }));
		int id = base.executeUpdateReturnId("insert into sz_base (name, age) values (?, ?)", Arrays.asList("Dee", 40));
		// The serial id continues after the three seeded rows, so the new row gets 4.
		assertEquals(4, id);
		// Unlike executeUpdate2, executeUpdate reports 0 here on success rather than a row count.
		assertEquals(0, base.executeUpdate("delete from sz_base where id = ?", Arrays.asList(id)));
		assertEquals(3, count());
	}

	@Test
	public void cappedReadsClampTheRows() throws Exception {
		// The array is sized by the cap rather than by the rows: 5000 is clamped to 1000 slots, a
		// negative cap gives 0, and slots past the last row stay null.
		assertEquals(1000, base.executeQuery2Docs("select name from sz_base", new Object[0], 5000).length);
		assertEquals(0, base.executeQuery2Docs("select name from sz_base", (List) null, -3).length);
		assertEquals(2, base.executeQuery2List("select name from sz_base order by id", new Object[0], 2).size());
		assertEquals(3, base.executeQuery2List("select name from sz_base order by id", (List) null, 10).size());
		Doc[] docs = base.executeQuery2Docs("select name from sz_base order by id", (List) null, 5);
		assertEquals("Cy", docs[2].get("name"));
		assertNull(docs[3]);
		base.createPstmt("select name from sz_base order by id");
		// Each capped read from a prepared statement follows its own createPstmt call.
		assertEquals(2, base.executeQuery2List(2).size());
		base.createPstmt("select name from sz_base order by id");
		assertEquals("Ann", base.executeQuery2Docs(1)[0].get("name"));
		JSONObject[] none = base.executeQuery2Jsons("select name from sz_base where id < 0", new Object[0], 3);
		// executeQuery2Jsons fills slots past the last row with empty objects, where
		// executeQuery2Docs leaves null.
		assertEquals("{}", none[0].toString());
		assertEquals(0, base.executeQuery2Jsons("select name from sz_base where id < 0", new Object[0], 0).length);
		assertEquals(0, base.executeQuery2Jsons("select name from sz_base", Arrays.asList(), -1).length);
		JSONObject[] two = base.executeQuery2Jsons("select name, note from sz_base order by id", Arrays.asList(), 2);
		assertEquals("{\"name\":\"Bob\",\"note\":\"\"}", two[1].toString());
	}

	@Test
	public void rollsBackWhenNotAutoCommitting() throws Exception {
		// Passing false turns off autocommit, so the insert below stays visible to this connection
		// until rollback.
		base.setDbc(dbc, false);
		base.createPstmt("insert into sz_base (name, age, note) values (?, ?, ?)");
		base.setPstmtStr(1, "Eve");
		base.setPstmtInt(2, 50);
		base.setPstmtDate(3, Date.valueOf("2024-03-05"));
		assertEquals(0, base.executeUpdate());
		// count() runs on the same connection, so it sees the uncommitted fourth row.
		assertEquals(4, count());
		base.rollback();
		assertEquals(3, count());
		base.createPstmt("update sz_base set age = ? where name = 'Ann'");
		base.setPstmtLong(1, 11L);
		assertEquals(1, base.executeUpdate2());
		base.commit();
		assertEquals("11", ((Doc) base.executeQuery2List("select age from sz_base where name = ?", new Object[] { "Ann" }).get(0)).get("age"));
	}

	@Test
	public void aFailedCommitThrows() throws Exception {
		// A deferred unique constraint lets the duplicate insert pass and fails only at commit,
		// which has to surface as an exception.
		Db.run("drop table if exists sz_defer", "create table sz_defer (id int unique deferrable initially deferred)");
		base.setDbc(dbc, false);
		base.executeUpdate("insert into sz_defer values (?), (?)", Arrays.asList(1, 1));
		try {
			base.commit();
			fail();
		} catch (Exception e) {
		}
	}

	@Test
	public void storesAWholeStream() throws Exception {
		Db.run("drop table if exists sz_blob", "create table sz_blob (data bytea)");
		// Two joined streams with no declared total length check that all 300 bytes are stored,
		// not only the first part.
		InputStream in = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new ByteArrayInputStream(new byte[200]));
		base.executeUpdate("insert into sz_blob values (?)", Arrays.asList(in));
		assertEquals("300", ((Doc) base.executeQuery2List("select length(data) as n from sz_blob", (List) null).get(0)).get("n"));
	}

	@Test
	public void readsAResultSetTheCallerOwns() throws Exception {
		assertEquals(1, base.executeQuery2Rs("select name from sz_base order by id", (List) null));
		// This ResultSet is created directly on the connection, so the caller owns it and Base's
		// rs helpers only read from it.
		ResultSet rs = dbc.getConn().createStatement().executeQuery("select name from sz_base order by id");
		assertEquals("Ann", base.rs2doc(rs).get("name"));
		List<Doc> rest = base.rs2List(rs, 1);
		assertEquals("Bob", rest.get(0).get("name"));
		// the capped read has stepped past the row after its last
		assertEquals(0, base.rs2doc(rs).size());
		// rs2docs pads its array with null past the last row, like executeQuery2Docs.
		Doc[] all = base.rs2docs(dbc.getConn().createStatement().executeQuery("select name from sz_base order by id"), 5);
		assertEquals("Cy", all[2].get("name"));
		assertNull(all[3]);
		base.closeRs();
		base.closePstmt();
	}
}
