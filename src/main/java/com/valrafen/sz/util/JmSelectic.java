/*
 * Wraps each database call in its own connection so that callers only pass a database name. Every
 * method takes a Dbc from DbcFactory.getBbsInstance(), opens it with JmopenDbConn(db), hands it to
 * a new Selectdb, and returns that delegate's result. The connection is closed in finally on every
 * path. Failures are printed and turned into a sentinel instead of being thrown: null for the
 * reads, 0 for the count and -10 for the writes. Some methods pack their arguments into a Doc
 * under fixed keys ("tables", "wheres", "idd" and others) rather than passing them directly.
 */
package com.valrafen.sz.util;

import com.valrafen.sz.db.Dbc;
import com.valrafen.sz.db.DbcFactory;

import java.util.List;

public class JmSelectic {
	public JmSelectic() {

	}

	/**
	 * 按字段、数据表和条件取出数据，list的每一个元素是一个doc
	 * 
	 * @param file
	 * @param table
	 * @param where
	 * @param db
	 * @return
	 */
	public List Get_List(String file, String table, String where,String db) {
			// A fresh Dbc and Selectdb are built on each call and nothing is kept between calls.
			// An exception from opening the connection or from the query ends up as a null return
			// after the stack trace is printed.
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Get_List(file, table, where);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				dbc.closeConn();
			}
	}

	/**
	 * Same open, delegate and close sequence as Get_List, but asks Selectdb for a single Doc. A
	 * failure also yields null.
	 */
	public Doc Get_Doc(String file, String table, String where,String db) {
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Get_Doc(file, table, where);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				dbc.closeConn();
			}
	}

	/**
	 * The id, table and where clause reach Selectcount only through the Doc keys "idd", "tables"
	 * and "wheres". A failure returns 0, which looks the same as a count of zero rows.
	 */
	public int Get_count(String id, String table, String where,String db) {
			Doc doc = new Doc();
			doc.put("tables", table);
			doc.put("wheres", where);
			doc.put("idd", id);

			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Selectcount(doc);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			} finally {
				dbc.closeConn();
			}
	}

	/**
	 * Paged variant. pages, pn and counts go in with putIn while the strings go in with put. The
	 * field list is stored under the key "flies", the order clause under "orderstr", and "idd" is
	 * left blank.
	 */
	public List Get_List(int pages, int pn, int counts, String table,
			String wheres, String file, String order,String db) {
		
			Doc doc = new Doc();
			// 每页显示多少条
			if (counts <= 0)
			{
				// A non-positive page size returns null before any connection is taken, so there
				// is nothing to close.
				return null;
			}
			doc.putIn("counts", counts);
			// 当前页
			doc.putIn("pn", pn);
			// 一共多少页
			doc.putIn("pages", pages);
			doc.put("tables", table);
			doc.put("flies", file);
			doc.put("wheres", wheres);
			doc.put("idd", "");
			doc.put("orderstr", order);
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Selectlist(doc);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				dbc.closeConn();
			}
		
	}

	/**
	 * Builds the same Doc as the paged Get_List, except that the caller's idd is stored, and sends
	 * it to Selectmssqllist instead of Selectlist.
	 */
	public List Get_mssqlList(int pages, int pn, int counts, String table,
			String wheres, String file, String order, String idd, String db) {
			Doc doc = new Doc();
			// 每页显示多少条
			if (counts <= 0)
			{
				return null;
			}
			doc.putIn("counts", counts);
			// 当前页
			doc.putIn("pn", pn);
			// 一共多少页
			doc.putIn("pages", pages);
			doc.put("tables", table);
			doc.put("flies", file);
			doc.put("wheres", wheres);
			doc.put("idd", idd);
			doc.put("orderstr", order);
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Selectmssqllist(doc);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				dbc.closeConn();
			}
		

	}

	// 出错时返回-10
	public int Insert(String sql,String db) {
			// Insert_List, Insert_Listl, Update, Update_List and Delete below also return -10 from
			// their catch blocks.
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Insert(sql);
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				dbc.closeConn();
			}
	}

	public int Insert_List(String table, String sql, String[] word,String db) {
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				// The table, SQL text and word array pass straight through to
				// Selectdb.Insert_List.
				return cd.Insert_List(table, sql, word);
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				dbc.closeConn();
			}
	}

	public int Insert_Listl(String sql, List word,String db) {
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				// The list form is sent to Selectdb.Insertl, not to a method named Insert_Listl.
				return cd.Insertl(sql, word);
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				dbc.closeConn();
			}
	}

	public int Update(String form, String settable, String wherestr,String db) {
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				// The form, settable and wherestr strings go to Selectdb.Update unchanged.
				return cd.Update(form, settable, wherestr);
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				dbc.closeConn();
			}
	}

	public int Update_List(String form, String settable, String[] word,
			String wherestr,String db) {
			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Update_List(form, settable, word, wherestr);
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				dbc.closeConn();
			}
	}

	public int Delete(String table, String wherestr,String db) {
			Doc doc = new Doc();

			// Delete, like Get_count, passes its arguments inside a Doc under "tables" and
			// "wheres" instead of as strings.
			doc.put("tables", table);
			doc.put("wheres", wherestr);

			Dbc dbc = DbcFactory.getBbsInstance();
			Selectdb cd = new Selectdb();
			try {
				dbc.JmopenDbConn(db);
				cd.setDbc(dbc);
				return cd.Delete(doc);
			} catch (Exception e) {
				e.printStackTrace();
				return -10;
			} finally {
				dbc.closeConn();
			}
	}

	public static void main(String[] args) {

	}

}
