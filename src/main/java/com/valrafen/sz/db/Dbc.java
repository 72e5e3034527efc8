/*
 * Contract of the read, write and bbs connection classes: open a connection several ways, take it
 * with getConn, then release it with closeConn.
 */
package com.valrafen.sz.db;

import java.sql.Connection;

public interface    Dbc {
	 public int  openConn();
	 
	 public int  openConn(String dbName);  //字符串代表连接池或 唯一的数据库属性名
	 
	 public int  openDbConn(String name);

	 public int JmopenDbConn(String name);
	 
	 public int openDbConn(String driverName,String url);
	 
	 public int  closeConn();
	 
	 public Connection getConn();
}
