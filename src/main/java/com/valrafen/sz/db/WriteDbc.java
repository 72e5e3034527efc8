/*
 * Each instance keeps one JDBC connection for write work, opened either from a JNDI DataSource
 * cached in a static table shared by all instances, or through DriverManager with a URL from
 * AppConf "db.write." keys. Callers open the connection, use getConn, then call closeConn. The
 * open methods return 0 on success and negative codes on failure, printing caught exceptions.
 */
package com.valrafen.sz.db;

import com.valrafen.sz.util.AppConf;
import com.valrafen.sz.util.DesEncrypter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

////////////////////////////////////////
// 数据库访问控制类
////////////////////////////////////////
public class WriteDbc  implements Dbc{

	 private Connection   conc=null;
	 
    private static AppConf  appconf;
    /**
     * Synchronized Hashtable shared by every instance; concurrent first lookups of the same JNDI
     * name may each query the context, and the last put is kept.
     */
    private static Hashtable cacheTable;
    private static final String DEFAULT="dbjndi.write.default";
    
    static{
    	 try{
    		  cacheTable=new Hashtable();
    		  // An exception here is only printed and leaves appconf null.
    		  appconf=AppConf.getconf();
    	      
    	 }catch(Exception ex){
    		 ex.printStackTrace();
    	 }
      }
    
    public WriteDbc() {}
	 
	public int  openConn(){
		 return openConn(DEFAULT);
	}
	 
	 /**
	  * dbName names a config entry holding the JNDI name, and the cache is keyed by that JNDI
	  * name; openConn() uses "dbjndi.write.default".
	  */
	 public int  openConn(String dbName){
		 try{
			 Context  ctx;
			 String jndiName= appconf.get(dbName);
			 DataSource  ds=(DataSource)cacheTable.get(jndiName);
			 if(ds==null){
				 ctx=new InitialContext();
				 ds=(DataSource)ctx.lookup(jndiName);
				 cacheTable.put(jndiName,ds);
			 }
			 conc=ds.getConnection();
			 return 0;
		 }catch(Exception e){
			 e.printStackTrace();
			 return -1;
		 }
	 }
	 
	/**
	 * A null name throws before the try. Only MySQL, PostgreSQL and SQL Server URLs are
	 * recognised, and any other URL returns -1. PostgreSQL drops to the plain
	 * getConnection(jdbcurl) at the end; an exception returns -2.
	 */
	public int openDbConn(String name){
		 if(name.equals(""))
			 name="default";
		 String jdbcurl=appconf.get("db.write."+name);
		 try{
			 if(jdbcurl==null){ //尝试连接连接连接池配置的名称
                 return openConn(name);
		     }
			 if(jdbcurl.indexOf("mysql")>0){
			    Class.forName(appconf.get("driver.my"));  
			    conc=DriverManager.getConnection(jdbcurl,appconf.get(name+".user"),appconf.get(name+".passwd"));
			    return 0;
			 }else
				 if(jdbcurl.indexOf("postgresql")>0){
				    Class.forName(appconf.get("driver.pg"));
				 }else
					   if(jdbcurl.indexOf("sqlserver")>0){
					         Class.forName(appconf.get("driver.sqlserver"));
					         conc=DriverManager.getConnection(jdbcurl,appconf.get("sqlserver.user"),appconf.get("sqlserver.passwd"));
					         return 0;
						 }else{
					         return -1;
						 }
		    conc=DriverManager.getConnection(jdbcurl);
		    return 0;
		 }catch(Exception ex){
			 ex.printStackTrace();
			 return -2;
		 }
	}
	
	/**
	 * Same flow with the URL DES-decrypted using "privatekey"; there is no empty-name default. SQL
	 * Server credentials come from the decrypted "jm" keys, while MySQL credentials are read
	 * unencrypted.
	 */
	public int JmopenDbConn(String name){
		 String jdbcurl=appconf.get("db.write."+name);
		 try{
			 DesEncrypter des=new DesEncrypter(AppConf.getconf().get("privatekey")); 
			 if(jdbcurl==null){
				 return openConn(name); //尝试连接连接连接池配置的名称
			 }
			 jdbcurl=des.decrypt(jdbcurl);
			 
			 if(jdbcurl.indexOf("mysql")>0){
			    Class.forName(appconf.get("driver.my"));  
			    conc=DriverManager.getConnection(jdbcurl,appconf.get(name+".user"),appconf.get(name+".passwd"));
			    return 0;
			 }else
				 if(jdbcurl.indexOf("postgresql")>0){
				    Class.forName(appconf.get("driver.pg"));
				 }else
					   if(jdbcurl.indexOf("sqlserver")>0){
					         Class.forName(appconf.get("driver.sqlserver"));
					         conc=DriverManager.getConnection(jdbcurl,des.decrypt(appconf.get("sqlserver.jmuser")),des.decrypt(appconf.get("sqlserver.jmpasswd")));
					         return 0;
						 }else{
					         return -1;
						 }
		    conc=DriverManager.getConnection(jdbcurl);
		    return 0;
		 }catch(Exception ex){
			 ex.printStackTrace();
			 return -2;
		 }
	}
	
	public int openDbConn(String driverName,String url){
		try{
			Class.forName(driverName);
			conc=DriverManager.getConnection(url);
			return 0;
		}catch(Exception ex){
			ex.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * This overload is not in Dbc, so callers holding a Dbc need the concrete type to use it.
	 */
	public int openDbConn(String driverName,String url,String user,String passwd){
		try{
			Class.forName(driverName);
			conc=DriverManager.getConnection(url,user,passwd);
			return 0;
		}catch(Exception ex){
			ex.printStackTrace();
			return -1;
		}
	}
	/**
	 * conc is cleared only after a successful close, so a second call returns 0 and a failed close
	 * keeps conc and returns -1.
	 */
	public int  closeConn(){
		 try{
			 if(conc!=null){
				 conc.close();
				 conc=null;
			 }
			 return 0;
		 }catch(Exception e){
			e.printStackTrace();
			 return -1;
		 }//try
	 }//close()
	 
	 public Connection getConn(){ return conc;}
}
