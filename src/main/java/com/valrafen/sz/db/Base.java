/*
 * Wraps one JDBC Connection taken from a Dbc and runs SQL through one PreparedStatement and one
 * ResultSet held in fields. setDbc must be called first. After that, a caller can use createPstmt,
 * then the setPstmt* binders, then a no-argument execute method. Or it can use the one-shot
 * methods that take SQL plus a List or Object[] of values, which prepare the statement, bind it
 * through setPreparedStatement, run it and close it. Query rows are copied into Doc or JSON
 * objects keyed by column label with string values, and the row-limited variants clamp the limit
 * to 0..1000 and use the shared count field as the row index. Each call replaces pstmt and rs, so
 * calls on one instance must not overlap.
 */
package com.valrafen.sz.db;

import com.valrafen.sz.util.Doc;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Base {

	public Dbc dbc;
	/**
	 * Null until setDbc runs, so every statement method depends on setDbc having been called
	 * first.
	 */
	protected Connection conc = null;
	/**
	 * Starts true, and only the two-argument setDbc changes it; a later one-argument setDbc
	 * reapplies whatever value the field holds at that point.
	 */
	private boolean autocommit = true;
	/**
	 * The statement the setPstmt* binders and the no-argument execute methods act on; createPstmt
	 * and every one-shot method overwrite it.
	 */
	protected PreparedStatement pstmt = null;
	/**
	 * Holds the latest query result; executeQuery2Rs leaves it open for the caller to read and
	 * then release through closeRs.
	 */
	protected ResultSet rs = null;
	/**
	 * Used as the write index by the row-limited methods and reset to 0 in their finally blocks,
	 * so each limited call starts filling at slot 0.
	 */
	public int count = 0;

	/**
	 * Upper bound applied to every rows argument, so a row-limited result never has more than 1000
	 * entries.
	 */
	private final int maxrow = 1000;

	public Base() {
	}

	/**
	 * 打开数据库
	 * 
	 * @param dbc
	 * @throws Exception
	 */
	public void setDbc(Dbc dbc) throws Exception {
		this.dbc = dbc;
		// The connection is fetched before auto-commit is applied; if getConn throws, conc keeps
		// its old value.
		this.conc = this.dbc.getConn();
		try {
			conc.setAutoCommit(this.autocommit);
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * 打开数据库
	 * 
	 * @param dbc
	 * @param autoCommit
	 * @throws Exception
	 */
	public void setDbc(Dbc dbc, boolean autoCommit) throws Exception {
		this.dbc = dbc;
		// The field is assigned before getConn, so a failed getConn still leaves the new
		// auto-commit value for the next one-argument setDbc.
		this.autocommit = autoCommit;
		this.conc = this.dbc.getConn();
		try {
			conc.setAutoCommit(this.autocommit);
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * 创建 PreparedStatement
	 * 
	 * @param sql
	 *            SQL语句
	 * @return -1,0
	 */
	public int createPstmt(String sql) {
		try {
			// If prepareStatement fails, the assignment never happens and pstmt keeps its previous
			// statement, so callers should check for -1 before binding.
			pstmt = conc.prepareStatement(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * 将指定参数的值设定为给定 int值
	 * 
	 * @param i
	 *            第几个参数
	 * @param value
	 *            值
	 */
	public void setPstmtInt(int i, int value) {
		try {
			// Indexes are 1-based as in JDBC. A failure here is only printed, so the caller is not
			// told that the parameter was left unbound.
			pstmt.setInt(i, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将指定参数的值设定为给定 String 值
	 * 
	 * @param i
	 *            第几个参数
	 * @param value
	 *            值
	 */
	public void setPstmtStr(int i, String value) {
		try {
			pstmt.setString(i, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将指定参数的值设定为给定 Date 值
	 * 
	 * @param i
	 *            第几个参数
	 * @param value
	 *            值
	 */
	public void setPstmtDate(int i, Date value) {
		try {
			pstmt.setDate(i, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将指定参数的值设定为给定 Long 值
	 * 
	 * @param i
	 *            第几个参数
	 * @param value
	 *            值
	 */
	public void setPstmtLong(int i, long value) {
		try {
			pstmt.setLong(i, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @return List 存储结果
	 * @throws Exception
	 */
	public List executeQuery2List() throws Exception {
		List rsList = new ArrayList();
		try {
			// Runs the statement that createPstmt prepared and the setPstmt* calls bound, reading
			// every row with no limit.
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next()) {
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						// The value is fetched by label rather than index; under JDBC, two columns
						// sharing a label both resolve to the first matching column.
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					rsList.add(doc); // 将一条记录加入到Result中
				}
				// Returning from inside try still runs the finally, so rs and pstmt are closed
				// before the caller gets the list, which holds only copied strings.
				return rsList;
			}
		} catch (Exception e) {
			throw e;
		} finally {

			// Close errors are swallowed so that they never replace the query result or the
			// exception already thrown.
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		// Reached only when executeQuery yielded a null ResultSet, giving an empty list.
		return rsList;
	}

	/**
	 * 执行SQL语句的查询 数据库连接参数已经存在, 结果保存在 rs 中
	 * 
	 * @return 1
	 * @throws Exception
	 */
	public int executeQuery2Rs() throws Exception {
		try {
			// Unlike the list and array readers, this closes nothing: the rows stay in the rs
			// field and the caller must later call closeRs and closePstmt.
			rs = pstmt.executeQuery();
		} catch (Exception e) {
			throw e;
		}

		return 1;
	}

	/**
	 * 执行SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @return Doc[] 存储结果
	 * @throws Exception
	 */
	public Doc[] executeQuery2Docs(int rows) throws Exception {

		// Clamps the limit, for example -3 becomes 0 (an empty array) and 5000 becomes 1000.
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;

		// The array is sized to the limit, not to the result, so with rows = 10 and 3 matching
		// rows, slots 3 to 9 stay null.
		Doc[] docs = new Doc[rows];

		try {
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				// rs.next() is evaluated before the limit test, so reaching the limit advances the
				// cursor one row past the last stored row before the loop stops.
				while (rs.next() && count < rows) {
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					docs[count] = doc; // 将一条记录加入到Result中
					count++;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {

			// Reset in finally so that an exception mid-loop does not leave a stale index for the
			// next limited call.
			count = 0;
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return docs;
	}

	/**
	 * 执行SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @return List 存储结果
	 * @throws Exception
	 */
	public List executeQuery2List(int rows) throws Exception {
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;
		List rsList = new ArrayList();
		try {
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				// The limit test uses count, so the list holds at most rows entries and, unlike
				// the array variant, has no null padding.
				while (rs.next() && count < rows) {
					count++;
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					rsList.add(doc); // 将一条记录加入到Result中
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return rsList;
	}

	/**
	 * 更新 数据库连接参数已经存在 ( insert, update, delete)
	 * 
	 * @return 0
	 * @throws Exception
	 */
	public int executeUpdate() throws Exception {

		// The affected-row count from executeUpdate is discarded, so this always returns 0;
		// executeUpdate2 returns the count.
		int i = 0;
		try {
			pstmt.executeUpdate();
			return i;
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				// The statement is closed even on success, so the next call on this path needs a
				// fresh createPstmt.
				pstmt.close();
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}

	}

	/**
	 * 更新 返回更新记录数 ( insert, update, delete)
	 * 
	 * @return 影响记录数
	 * @throws Exception
	 */
	public int executeUpdate2() throws Exception {

		try {
			// Returns the JDBC affected-row count; the finally closes the statement after that
			// value is taken.
			return pstmt.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				pstmt.close();
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}

	}

	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在, 结果保存在 rs 中
	 * 
	 * @param sqlStr
	 *            ,valueList
	 * @return 1
	 */
	public int executeQuery2Rs(String sqlStr, List valueList) throws Exception {
		try {
			// The new statement replaces the pstmt field; binding then follows list order, one
			// placeholder per element.
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			// As in the no-argument form, rs and pstmt stay open for the caller, who must release
			// them with closeRs and closePstmt.
			rs = pstmt.executeQuery();
		} catch (Exception e) {
			throw e;
		}
		return 1;
	}

	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueList
	 * @return List
	 * @throws Exception
	 */
	public List executeQuery2List(String sqlStr, List valueList)
			throws Exception {
		List list = new ArrayList();
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next()) {
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					list.add(doc);// 将一条记录加入到Result中
				}
				return list;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return list;
	}


	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueList
	 * @return JSONArray
	 * @throws Exception
	 */
	public JSONArray executeQuery2JSONArray(String sqlStr, List valueList)
			throws Exception {
		// Unlike the Doc readers, each row becomes a JSONObject in which null and empty columns
		// are both written as "", so every label is present in every object.
		JSONArray array = new JSONArray();
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next()) {
					JSONObject object = new JSONObject();
					String value = null;
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						value = rs.getString(rsinfo.getColumnLabel(i));
						// For example, a NAME column holding SQL NULL yields "NAME":"" and a value
						// "x" yields "NAME":"x"; the non-empty branch reads the column a second
						// time.
						if (value != null && !"".equals(value)) {
							object.put(rsinfo.getColumnLabel(i), rs
									.getString(rsinfo.getColumnLabel(i)));
						} else {
							object.put(rsinfo.getColumnLabel(i), "");
						}
					}
					array.add(object);// 将一条记录加入到Result中
				}
				return array;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if(rs!=null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return array;
	}

	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,o
	 * @return JSONArray
	 * @throws Exception
	 */
	public JSONArray executeQuery2JSONArray(String sqlStr, Object[] o)
			throws Exception {
		// Same conversion as the List overload, but with values bound from the array through the
		// Object[] binder.
		JSONArray array = new JSONArray();
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(o);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				String value = null;
				while (rs.next()) {
					JSONObject object = new JSONObject();
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						value = rs.getString(rsinfo.getColumnLabel(i));
						if (value != null && !"".equals(value)) {
							object.put(rsinfo.getColumnLabel(i), rs
									.getString(rsinfo.getColumnLabel(i)));
						} else {
							object.put(rsinfo.getColumnLabel(i), "");
						}
					}
					array.add(object);// 将一条记录加入到Result中
				}
				return array;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if(rs!=null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return array;
	}
	
	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueList rows
	 * @return List
	 * @throws Exception
	 */
	public List executeQuery2List(String sqlStr, List valueList, int rows)
			throws Exception {
		// One-shot form of the limited list reader: it prepares, binds, reads at most the clamped
		// number of rows and closes everything in finally.
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;
		List list = new ArrayList();
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next() && count < rows) {
					count++;
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					list.add(doc); // 将一条记录加入到Result中
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return list;
	}

	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            valueList rows
	 * @return Doc[]
	 * @throws Exception
	 */
	public Doc[] executeQuery2Docs(String sqlStr, List valueList, int rows)
			throws Exception {
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;

		// Sized to the clamped limit, so unfilled trailing slots are null, as in the no-SQL
		// variant.
		Doc[] docs = new Doc[rows];

		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next() && count < rows) {
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					docs[count] = doc; // 将一条记录加入到Result中
					count++;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return docs;
	}


	/**
	 * 更新 数据库连接参数已经存在 ( insert, update, delete)带参数(List)
	 * 
	 * @return 0
	 * @throws Exception
	 */
	public int executeUpdate(String sqlStr, List valueList) throws Exception {
		// Affected rows are ignored and j stays 0, so callers needing the count should use
		// executeUpdate2.
		int j = 0;
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			pstmt.executeUpdate();

		} catch (Exception e) {

			throw e;
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
		}
		return j;
	}


	/**
	 * 更新 数据库连接参数已经存在 ( insert, update, delete)带参数(List)
	 * 
	 * @return 生成的ID
	 * @throws Exception
	 */
	public int executeUpdateReturnId(String sqlStr, List valueList) throws Exception {
		int j = 0;

		try {
			// Asks the driver to keep generated keys so that they can be read after the insert.
			pstmt = conc.prepareStatement(sqlStr,Statement.RETURN_GENERATED_KEYS);
			setPreparedStatement(valueList);
			pstmt.executeUpdate();
			// Only the first column of the first key row is read, as an int; if the driver reports
			// no key row, 0 is returned.
			ResultSet resultSet = pstmt.getGeneratedKeys();
			if(resultSet.next()) 
			j = resultSet.getInt(1);
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
		}
		return j;
	}
	/**
	 * 更新 返回影响记录数 ( insert, update, delete)带参数(List)
	 * 
	 * @return 影响记录数
	 * @throws Exception
	 */
	public int executeUpdate2(String sqlStr, List valueList) throws Exception {
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueList);
			// The count is returned from inside try, and the finally closes the statement
			// afterwards.
			return pstmt.executeUpdate();
		} catch (Exception e) {

			throw e;
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新 数据库连接参数已经存在 ( insert, update, delete)带参数(Object[])
	 * 
	 * @return 0
	 * @throws Exception
	 */
	public int executeUpdate(String sqlStr, Object[] valueArr) throws Exception {
		int j = 0;
		try {
			pstmt = conc.prepareStatement(sqlStr);
			// Binds through the Object[] overload, where InputStream values get an explicit
			// length; the result is always 0.
			setPreparedStatement(valueArr);
			pstmt.executeUpdate();

		} catch (Exception e) {

			throw e;
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
		}
		return j;
	}


	/**
	 * 更新 返回影响记录数 ( insert, update, delete)带参数(Object[])
	 * 
	 * @return 影响记录数
	 * @throws Exception
	 */
	public int executeUpdate2(String sqlStr, Object[] valueArr)
			throws Exception {
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueArr);
			// Same as the List form of executeUpdate2, differing only in how values are bound.
			return pstmt.executeUpdate();

		} catch (Exception e) {

			throw e;
		} finally {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueArr
	 * @return List
	 * @throws Exception
	 */
	public List executeQuery2List(String sqlStr, Object[] valueArr)
			throws Exception {
		// Unlimited query with array-bound values; returns an empty list if the driver yields no
		// ResultSet.
		List list = new ArrayList();
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueArr);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next()) {
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					list.add(doc);// 将一条记录加入到Result中
				}
				return list;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return list;
	}


	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueArr,rows
	 * @return List
	 * @throws Exception
	 */
	public List executeQuery2List(String sqlStr, Object[] valueArr, int rows)
			throws Exception {
		// Same clamping and count-based limit as the List form; this variant alone among the Doc
		// readers checks rs for null before closing it.
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;
		List list = new ArrayList();
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueArr);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next() && count < rows) {
					count++;
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					list.add(doc); // 将一条记录加入到Result中
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return list;
	}

	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            valueArr, rows
	 * @return Doc[]
	 * @throws Exception
	 */
	public Doc[] executeQuery2Docs(String sqlStr, Object[] valueArr, int rows)
			throws Exception {
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;
		// With rows = 4 and 6 matching rows, the first 4 are stored and the loop stops once count
		// reaches 4.
		Doc[] docs = new Doc[rows];

		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueArr);
			rs = pstmt.executeQuery();
			if (rs != null) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				while (rs.next() && count < rows) {
					Doc doc = new Doc(rsinfo.getColumnCount());
					for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
						doc.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					}
					docs[count] = doc; // 将一条记录加入到Result中
					count++;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return docs;
	}

	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueArr,rows
	 * @return JSONObject[]
	 * @throws Exception
	 */
	public JSONObject[] executeQuery2Jsons(String sqlStr, Object[] valueArr,
			int rows) throws Exception {
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;
		// With rows = 3 and two matching rows the result is [obj, obj, null], because trailing
		// slots are left unfilled.
		JSONObject[] objects = new JSONObject[rows];
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueArr);
			rs = pstmt.executeQuery();
			// Unlike the other readers, there is no null check on rs before its metadata is read.
			ResultSetMetaData rsinfo = rs.getMetaData();
			String value = null;
			while (rs.next() && count < rows) {
				JSONObject object = new JSONObject();
				for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
					value = rs.getString(rsinfo.getColumnLabel(i));
					if (value != null && !"".equals(value)) {
						object.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					} else {
						object.put(rsinfo.getColumnLabel(i), "");
					}
				}
				objects[count] = object; // 将一条记录加入到Result中
				count++;
			}
			// When the loop stored no row, slot 0 is filled with an empty JSONObject, so callers
			// see one empty object rather than a null; rows of 0 give an empty array.
			if (!rs.next() && count == 0 && rows > 0) {
				objects[count] = new JSONObject();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return objects;
	}


	/**
	 * 执行带参数的SQL语句的查询 数据库连接参数已经存在
	 * 
	 * @param sqlStr
	 *            ,valueArr,rows
	 * @return JSONObject[]
	 * @throws Exception
	 */
	public JSONObject[] executeQuery2Jsons(String sqlStr, List valueArr,
			int rows) throws Exception {
		// Same behaviour as the Object[] overload, but with values bound from a List.
		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;
		JSONObject[] objects = new JSONObject[rows];
		try {
			pstmt = conc.prepareStatement(sqlStr);
			setPreparedStatement(valueArr);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsinfo = rs.getMetaData();
			String value = null;
			while (rs.next() && count < rows) {
				JSONObject object = new JSONObject();
				for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
					value = rs.getString(rsinfo.getColumnLabel(i));
					if (value != null && !"".equals(value)) {
						object.put(rsinfo.getColumnLabel(i), rs
								.getString(rsinfo.getColumnLabel(i)));
					} else {
						object.put(rsinfo.getColumnLabel(i), "");
					}
				}
				objects[count] = object; // 将一条记录加入到Result中
				count++;
			}
			// As in the Object[] overload, an empty result with a positive limit gives an empty
			// object at slot 0, and later slots stay null.
			if (!rs.next() && count == 0 && rows > 0) {
				objects[count] = new JSONObject();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			count = 0;
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				pstmt.close();
			} catch (Exception e) {
			}

		}
		return objects;
	}



	/**
	 * 关闭结果集
	 * 
	 */
	public void closeRs() {

		// Null-safe and silent; it pairs with the executeQuery2Rs methods, which leave rs open.
		try {
			if (rs != null)
				rs.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭PreparedStatement
	 * 
	 */
	public void closePstmt() {
		// Null-safe and silent; it is needed after executeQuery2Rs or after a createPstmt that was
		// never executed.
		try {
			if (pstmt != null)
				pstmt.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 提交
	 */
	public void commit() throws Exception {
		// Only matters when setDbc turned auto-commit off. A failure is thrown to the caller.
		try {
			this.conc.commit();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 回滚
	 */
	public void rollback() throws Exception {
		try {
			// Same as commit: a failure is thrown to the caller.
			this.conc.rollback();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 参数填充(List)
	 */
	private void setPreparedStatement(List valueList) throws Exception {
		try {
			// A null or empty list binds nothing and leaves any placeholders unset.
			if (valueList != null && valueList.size() > 0) {
				Object obj = null;
				Iterator its = valueList.iterator();
				// JDBC indexes start at 1 and advance once per element, so the nth list element
				// fills the nth placeholder.
				int i = 1;
				while (its.hasNext()) {
					obj = its.next();
					if (obj instanceof String) {
						pstmt.setString(i++, (String) obj);
					} else if (obj instanceof Integer) {
						pstmt.setInt(i++, (Integer) obj);
					} else if (obj instanceof Date) {
						pstmt.setDate(i++, (Date) obj);
					} else if (obj instanceof Long) {
						pstmt.setLong(i++, (Long) obj);
					} else if (obj instanceof Float) {
						pstmt.setFloat(i++, (Float) obj);
					} else if (obj instanceof Double) {
						pstmt.setDouble(i++, (Double) obj);
					} else if (obj instanceof Byte) {
						pstmt.setByte(i++, (Byte) obj);
					} else if (obj instanceof InputStream) {
						// The stream is read to its end, however much of it is available now.
						pstmt.setBinaryStream(i++, (InputStream) obj);
					} else if (obj instanceof Boolean) {
						pstmt.setBoolean(i++, (Boolean) obj);
					} else if (obj instanceof Short) {
						pstmt.setShort(i++, (Short) obj);
					} else if (obj instanceof Timestamp) {
						pstmt.setTimestamp(i++, (Timestamp) obj);
					} else if (obj instanceof BigDecimal) {
						pstmt.setBigDecimal(i++, (BigDecimal) obj);
					} else if (obj instanceof Time) {
						pstmt.setTime(i++, (Time) obj);
					} else {
						// Any type not matched above, null included, is handed to setObject for
						// the driver to map.
						pstmt.setObject(i++, obj);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 参数填充(Object[])
	 */
	private void setPreparedStatement(Object[] valueArr) throws Exception {
		try {
			// Same type dispatch as the List binder, walking the array by position; a null or
			// empty array binds nothing.
			if (valueArr != null && valueArr.length > 0) {
				Object obj = null;
				int i = 1;
				for (int k = 0; k < valueArr.length; k++) {
					obj = valueArr[k];

					if (obj instanceof String) {
						pstmt.setString(i++, (String) obj);
					} else if (obj instanceof Integer) {
						pstmt.setInt(i++, (Integer) obj);
					} else if (obj instanceof Date) {
						pstmt.setDate(i++, (Date) obj);
					} else if (obj instanceof Long) {
						pstmt.setLong(i++, (Long) obj);
					} else if (obj instanceof Float) {
						pstmt.setFloat(i++, (Float) obj);
					} else if (obj instanceof Double) {
						pstmt.setDouble(i++, (Double) obj);
					} else if (obj instanceof Byte) {
						pstmt.setByte(i++, (Byte) obj);
					} else if (obj instanceof InputStream) {
						// The stream length passed is whatever available() reports at bind time,
						// unlike the List binder, which passes no length.
						pstmt.setBinaryStream(i++, (InputStream) obj,
								((InputStream) obj).available());
					} else if (obj instanceof Boolean) {
						pstmt.setBoolean(i++, (Boolean) obj);
					} else if (obj instanceof Short) {
						pstmt.setShort(i++, (Short) obj);
					} else if (obj instanceof Timestamp) {
						pstmt.setTimestamp(i++, (Timestamp) obj);
					} else if (obj instanceof BigDecimal) {
						pstmt.setBigDecimal(i++, (BigDecimal) obj);
					} else if (obj instanceof Time) {
						pstmt.setTime(i++, (Time) obj);
					} else {
						pstmt.setObject(i++, obj);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Works on a ResultSet supplied by the caller, for example the rs field after executeQuery2Rs,
	 * and does not close it; the limit is clamped to 0..1000.
	 */
	public List rs2List(ResultSet rs, int rows) throws Exception {

		if (rows < 0)
			rows = 0;
		if (rows > maxrow)
			rows = maxrow;

		// Reset at the start as well as the end, because the count field may be left over from
		// other work on this instance.
		count = 0;
		List dataList = new ArrayList();
		ResultSetMetaData rsinfo = rs.getMetaData();

		while (rs.next() && count < rows) {
			Doc doc = new Doc(rsinfo.getColumnCount());
			for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
				doc.put(rsinfo.getColumnLabel(i), rs.getString(rsinfo
						.getColumnLabel(i)));
			}
			count++;

			dataList.add(doc);
		}
		count = 0;
		return dataList;
	}

	// ResultSet to Docs
	public Doc[] rs2docs(ResultSet rs, int rows) throws Exception {
		count = 0;
		// Clamps in the opposite order from the other methods, with the same result: the limit
		// ends up in 0..1000.
		if (rows > maxrow)
			rows = maxrow;
		if (rows < 0)
			rows = 0;
		// The array is sized to the limit, so rows beyond the data stay null; the caller's
		// ResultSet is left open.
		Doc[] docs = new Doc[rows];

		ResultSetMetaData rsinfo = rs.getMetaData();

		while (rs.next() && count < rows) {
			Doc doc = new Doc(rsinfo.getColumnCount());
			for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
				doc.put(rsinfo.getColumnLabel(i), rs.getString(rsinfo
						.getColumnLabel(i)));
			}
			docs[count] = doc;
			count++;
		}
		count = 0;
		return docs;
	}

	// ResultSet to doc
	public Doc rs2doc(ResultSet rs) throws Exception {

		ResultSetMetaData rsinfo = rs.getMetaData();
		// The Doc is built before the cursor moves, so an empty result still returns a Doc with no
		// entries put rather than null.
		Doc doc = new Doc(rsinfo.getColumnCount());
		// Only one row is consumed, so a further call continues with the next row of the same
		// ResultSet.
		if (rs.next()) {
			for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
				doc.put(rsinfo.getColumnLabel(i), rs.getString(rsinfo
						.getColumnLabel(i)));
			}
		}
		return doc;
	}
}
