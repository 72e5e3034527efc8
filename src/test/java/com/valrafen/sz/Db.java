package com.valrafen.sz;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/** The tests' PostgreSQL database, that .ci/run starts: tables made and rows counted. */
public class Db {

	public static final String URL = "jdbc:postgresql://localhost:5432/sztest?user=sztest&password=sztest";

	/**
	 * One auto-committing connection per call; statements run in order and a failure stops the
	 * rest.
	 */
	public static void run(String... sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement()) {
			for (String s : sql) {
				st.execute(s);
			}
		}
	}

	/** A table person(id serial, name, age, note) with the given names, ages 10, 20, 30 ... */
	public static void people(String table, String... names) throws Exception {
		// The table and names go straight into the SQL, so names must not contain a single quote.
		run("drop table if exists " + table, "create table " + table + " (id serial primary key, name varchar(40), age int, note text)");
		for (int i = 0; i < names.length; i++) {
			// Ages are 10, 20, 30 in name order; ids start at 1 on the new table.
			run("insert into " + table + " (name, age) values ('" + names[i] + "', " + (i + 1) * 10 + ")");
		}
	}
}
