/*
 * Builds SQL text by joining strings taken from a Doc (keys tables, flies, wheres, orderstr, idd,
 * counts, pn, pages) or from plain arguments, then runs it through the query and update helpers
 * inherited from Base. The listing methods turn a page number and page size into either a
 * LIMIT/OFFSET query or a nested TOP query. The syntax is fixed by the method called, or in
 * GetList by the datasql setting read from AppConf. Count methods return the counts column of the
 * first result row, or 0. The list insert and update helpers write one "?" per value and add the
 * values to a list in the same order.
 */
package com.valrafen.sz.util;

import com.valrafen.sz.db.Base;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Selectdb extends Base {

	/**
	 * Returns one page of rows using LIMIT/OFFSET syntax; counts should be the total row count for
	 * the same filter, and pn must be nonzero because counts%pn throws ArithmeticException on
	 * zero.
	 */
	public List Selectlist(Doc doc)throws Exception{
		//1. 获取输入参数
		int counts = doc.getIn("counts");
		int pn = doc.getIn("pn");
		int pages = doc.getIn("pages");
		String tables = doc.get("tables");
		String flies = doc.get("flies");
		String wheres = doc.get("wheres");
		// An empty wheres adds no clause; any other value gets the where keyword put in front, so
		// callers pass only the condition.
		if(!"".equals(wheres)){
			wheres = " where " + wheres;
		}
		String idd = doc.get("idd");
		String Orderstr = doc.get("orderstr");
		
		//本地变量声明
		int TotalPage=1;
		int StartId=0;
		int EndId=0;
		int firstoffer=0, lastoffer=0;
		
		//2. 处理逻辑
		if(pages<=0) pages = 1;
		// Total pages is a ceiling division: counts 23 and pn 10 give 2 with remainder 3, so 3
		// pages. The requested page is then clamped to that total; with counts 0 the total is 0,
		// pages drops from 1 to 0, StartId goes negative and the first-page query is used.
		if(counts%pn == 0){
			TotalPage=counts/pn;
		}else{
			TotalPage=counts/pn+1;
		}
		if (pages> TotalPage) pages = TotalPage;
		
		firstoffer = (pages * pn - (pn - 1));
		lastoffer = pages * pn;
		
		if(lastoffer > counts){
			lastoffer = counts;
		}
		// StartId is the zero-based index of the page's first row and EndId the index just past
		// its last: page 3 with pn 10 gives 20 and 30.
		StartId= (pages - 1) * pn;
		EndId=StartId+pn;

        String strsql = "";
        // Page 1 (StartId 0) needs no offset clause.
        if(StartId<= 0){
			strsql = "select " + flies + " from " + tables + " " + wheres + " " + Orderstr + " limit " + pn;
		}else{
			// The offset pn*pages-pn equals StartId, so page 3 of size 10 skips 20 rows and
			// returns rows 21 to 30.
			strsql = "select " + flies + " from " + tables + " " + wheres + " " + Orderstr + " limit "+pn+" offset " + (pn * pages-pn) + "";
        }
		List list = new ArrayList();
		return super.executeQuery2List(strsql, list);
	}

	/**
	 * Same paging as the one-argument form, but hands the caller's list to executeQuery2List in
	 * place of a new empty one, the same way the update and insert helpers pass their bound
	 * values.
	 */
	public List Selectlist(Doc doc,List list)throws Exception{
		//1. 获取输入参数
		int counts = doc.getIn("counts");
		int pn = doc.getIn("pn");
		int pages = doc.getIn("pages");
		String tables = doc.get("tables");
		String flies = doc.get("flies");
		String wheres = doc.get("wheres");
		if(!"".equals(wheres)){
			wheres = " where " + wheres;
		}
		String idd = doc.get("idd");
		String Orderstr = doc.get("orderstr");
		
		//本地变量声明
		int TotalPage=1;
		int StartId=0;
		int EndId=0;
		int firstoffer=0, lastoffer=0;
		
		//2. 处理逻辑
		if(pages<=0) pages = 1;
		if(counts%pn == 0){
			TotalPage=counts/pn;
		}else{
			TotalPage=counts/pn+1;
		}
		if (pages> TotalPage) pages = TotalPage;
		
		firstoffer = (pages * pn - (pn - 1));
		lastoffer = pages * pn;
		
		if(lastoffer > counts){
			lastoffer = counts;
		}
		StartId= (pages - 1) * pn;
		EndId=StartId+pn;

        String strsql = "";
        if(StartId<= 0){
			strsql = "select " + flies + " from " + tables + " " + wheres + " " + Orderstr + " limit " + pn;
		}else{
			strsql = "select " + flies + " from " + tables + " " + wheres + " " + Orderstr + " limit "+pn+" offset " + (pn * pages-pn) + "";
        }
		return super.executeQuery2List(strsql, list);
	}	

	/**
	 * Returns one page of rows using TOP syntax, with the same page clamping and StartId/EndId
	 * values as Selectlist.
	 */
	public List Selectmssqllist(Doc doc)throws Exception{
		//1. 获取输入参数
		int counts = doc.getIn("counts");
		int pn = doc.getIn("pn");
		int pages = doc.getIn("pages");
		String tables = doc.get("tables");
		String flies = doc.get("flies");
		String wheres = doc.get("wheres");
		if(!"".equals(wheres)){
			wheres = " where " + wheres;
		}
		String idd = doc.get("idd");
		String Orderstr = doc.get("orderstr");
		
		//本地变量声明
		int TotalPage=1;
		int StartId=0;
		int EndId=0;
		int firstoffer=0, lastoffer=0;
		
		//2. 处理逻辑
		if(pages<=0) pages = 1;
		if(counts%pn == 0){
			TotalPage=counts/pn;
		}else{
			TotalPage=counts/pn+1;
		}
		if (pages> TotalPage) pages = TotalPage;
		
		firstoffer = (pages * pn - (pn - 1));
		lastoffer = pages * pn;
		
		if(lastoffer > counts){
			lastoffer = counts;
		}
		StartId= (pages - 1) * pn;
		EndId=StartId+pn;

        String strsql = "";
        // The first page is simply the first pn rows in the given order.
        if(StartId<= 0){
			strsql = "select top " + pn + " " + flies + " from " + tables + " " + wheres + " " + Orderstr;
		}else{
			// Later pages keep the idd values found among the first EndId rows but not among the
			// first StartId rows, both under the same filter and order: page 3 of 10 keeps rows
			// ranked 21 to 30. Rows are matched by idd value, so idd should name a column unique
			// within tables.
			strsql = "Select " + flies + " from " + tables + " where " + idd + " in(" +
            "Select top " + EndId + " " + idd + " from " + tables + " " + wheres + " " + Orderstr +
            ") and " + idd + " not in(" +
            "Select top " + StartId + " " + idd + " from " + tables + " " + wheres + " " + Orderstr +
            ") " + Orderstr;
        }
		List list = new ArrayList();
		return super.executeQuery2List(strsql, list);
	}

	/**
	 * TOP-syntax paging that hands the caller's list to executeQuery2List in place of a new empty
	 * one.
	 */
	public List Selectmssqllist(Doc doc,List list)throws Exception{
		//1. 获取输入参数
		int counts = doc.getIn("counts");
		int pn = doc.getIn("pn");
		int pages = doc.getIn("pages");
		String tables = doc.get("tables");
		String flies = doc.get("flies");
		String wheres = doc.get("wheres");
		if(!"".equals(wheres)){
			wheres = " where " + wheres;
		}
		String idd = doc.get("idd");
		String Orderstr = doc.get("orderstr");
		
		//本地变量声明
		int TotalPage=1;
		int StartId=0;
		int EndId=0;
		int firstoffer=0, lastoffer=0;
		
		//2. 处理逻辑
		if(pages<=0) pages = 1;
		if(counts%pn == 0){
			TotalPage=counts/pn;
		}else{
			TotalPage=counts/pn+1;
		}
		if (pages> TotalPage) pages = TotalPage;
		
		firstoffer = (pages * pn - (pn - 1));
		lastoffer = pages * pn;
		
		if(lastoffer > counts){
			lastoffer = counts;
		}
		StartId= (pages - 1) * pn;
		EndId=StartId+pn;

        String strsql = "";
        if(StartId<= 0){
			strsql = "select top " + pn + " " + flies + " from " + tables + " " + wheres + " " + Orderstr;
		}else{
			strsql = "Select " + flies + " from " + tables + " where " + idd + " in(" +
            "Select top " + EndId + " " + idd + " from " + tables + " " + wheres + " " + Orderstr +
            ") and " + idd + " not in(" +
            "Select top " + StartId + " " + idd + " from " + tables + " " + wheres + " " + Orderstr +
            ") " + Orderstr;
        }
		return super.executeQuery2List(strsql, list);
	}	
	
	/**
	 * Picks the paging syntax at run time from the datasql setting instead of by method name.
	 */
	public List GetList(Doc doc,List list)throws Exception{
		//1. 获取输入参数
		int counts = doc.getIn("counts");
		int pn = doc.getIn("pn");
		int pages = doc.getIn("pages");
		String tables = doc.get("tables");
		String flies = doc.get("flies");
		String wheres = doc.get("wheres");
		if(!"".equals(wheres)){
			wheres = " where " + wheres;
		}
		String idd = doc.get("idd");
		String Orderstr = doc.get("orderstr");
		
		//本地变量声明
		int TotalPage=1;
		int StartId=0;
		int EndId=0;
		int firstoffer=0, lastoffer=0;
		
		//2. 处理逻辑
		if(pages<=0) pages = 1;
		if(counts%pn == 0){
			TotalPage=counts/pn;
		}else{
			TotalPage=counts/pn+1;
		}
		if (pages> TotalPage) pages = TotalPage;
		
		firstoffer = (pages * pn - (pn - 1));
		lastoffer = pages * pn;
		
		if(lastoffer > counts){
			lastoffer = counts;
		}
		StartId= (pages - 1) * pn;
		EndId=StartId+pn;

        String strsql = "";
		// Only the exact value limit selects LIMIT/OFFSET; any other value, or a missing one,
		// produces the TOP queries.
		if("limit".equals(AppConf.getconf().get("datasql"))){ 
			if(StartId<= 0){
				strsql = "select " + flies + " from " + tables + " " + wheres + " " + Orderstr + " limit " + pn;
			}else{
				strsql = "select " + flies + " from " + tables + " " + wheres + " " + Orderstr + " limit "+pn+" offset " + (pn * pages-pn) + "";
			}
		}else{
			if(StartId<= 0){
				strsql = "select top " + pn + " " + flies + " from " + tables + " " + wheres + " " + Orderstr;
			}else{
				strsql = "Select " + flies + " from " + tables + " where " + idd + " in(" +
				"Select top " + EndId + " " + idd + " from " + tables + " " + wheres + " " + Orderstr +
				") and " + idd + " not in(" +
				"Select top " + StartId + " " + idd + " from " + tables + " " + wheres + " " + Orderstr +
				") " + Orderstr;
			}
		}
		return super.executeQuery2List(strsql , list);
	}

	/**
	 * Counts values of the idd column in tables that match wheres; in SQL, count of a column skips
	 * rows where that column is null.
	 */
	public int Selectcount(Doc doc)throws Exception{
		String tables = doc.get("tables");
		String wheres = doc.get("wheres");
		// As in the listing methods, wheres holds only the condition and the keyword is added here
		// when it is non-empty.
		if(!"".equals(wheres)){
			wheres = "where "+wheres;
		}
		String idd = doc.get("idd");
		String strsql = "";
		strsql = "select count(" + idd + ") as counts from " + tables + " " + wheres;
		
		List list = new ArrayList();
		// Reads element 0 of the returned Doc array; a null or empty Doc yields 0 instead of a
		// count.
		Doc docs = super.executeQuery2Docs(strsql, list,1)[0];
		if(docs!=null && !docs.isEmpty()) return docs.getIn("counts");
		else  return 0;		
	}

	/**
	 * Same count query, with valuearr passed to executeQuery2Docs in place of an empty list.
	 */
	public int Selectcount(Doc doc,Object[] valuearr)throws Exception{
		String tables = doc.get("tables");
		String wheres = doc.get("wheres");
		if(!"".equals(wheres)){
			wheres = "where "+wheres;
		}
		String idd = doc.get("idd");
		String strsql = "";
		strsql = "select count(" + idd + ") as counts from " + tables + " " + wheres;
		
		Doc docs = super.executeQuery2Docs(strsql, valuearr,1)[0];
		if(docs!=null && !docs.isEmpty()) return docs.getIn("counts");
		else  return 0;		
	}  

	/**
	 * Same count query, with the caller's list passed to executeQuery2Docs.
	 */
	public int Selectcount(Doc doc,List list)throws Exception{
		String tables = doc.get("tables");
		String wheres = doc.get("wheres");
		if(!"".equals(wheres)){
			wheres = "where "+wheres;
		}
		String idd = doc.get("idd");
		String strsql = "";
		strsql = "select count(" + idd + ") as counts from " + tables + " " + wheres;
		
		Doc docs = super.executeQuery2Docs(strsql, list,1)[0];
		if(docs!=null && !docs.isEmpty()) return docs.getIn("counts");
		else  return 0;		
	}  	

	/**
	 * The where keyword is always added here, so where must be a non-empty condition written
	 * without it.
	 */
	public int Usercount(String table,String idd,String where)throws Exception{
		String strsql = "";
		strsql = "select count(" + idd + ") as counts from " + table + " where " + where;
		
		List list = new ArrayList();
		Doc docs = super.executeQuery2Docs(strsql, list,1)[0];
		if(docs!=null && !docs.isEmpty()) return docs.getIn("counts");
		else  return 0;		
	}
	/**
	 * Unlike the count methods, wheres is used verbatim, so it must carry its own where keyword;
	 * an empty wheres gives a delete with no condition, which removes every row of tables.
	 */
	public int Delete(Doc doc)throws Exception{
		String tables = doc.get("tables");
		String wheres = doc.get("wheres");
		String strsql = "";
		strsql = "delete from " + tables + " " + wheres ;
		
		List list = new ArrayList();
		return super.executeUpdate2(strsql, list);
	}

	/**
	 * The where argument is appended verbatim, keyword included, and the first Doc of the result
	 * is returned.
	 */
	public Doc Get_Doc(String file,String table,String where)throws Exception{
	    String sqlStr = "select "+ file +" "+"from "+ table +" " + where + "";
		
		if(AppConf.getconf().get("datasql")!=null){ 
			if(AppConf.getconf().get("datasql").equals("limit")&&where.indexOf("limit")==-1){  
				where  =  where + " limit 1";
			}
		}
		List list = new ArrayList();
		return super.executeQuery2Docs(sqlStr, list,1)[0];
	}

	/**
	 * Here file is the complete SQL text; the first JSON object of the result is returned.
	 */
	public JSONObject getJson(String file,List list)throws Exception{
		return  super.executeQuery2Jsons(file, list,1)[0];
	}

	public JSONObject getJson(String file,Object[] objects)throws Exception{
		return  super.executeQuery2Jsons(file, objects,1)[0];
	}
	/**
	 * Same as the three-argument Get_Doc, with the caller's list passed to executeQuery2Docs.
	 */
	public Doc Get_Doc(String file,String table,String where,List list)throws Exception{
	    String sqlStr = "select "+ file +" "+"from "+ table +" " + where + "";
		
		if(AppConf.getconf().get("datasql")!=null){ 
			if(AppConf.getconf().get("datasql").equals("limit")&&where.indexOf("limit")==-1){  
				where  =  where + " limit 1";
			}
		}
		
		return super.executeQuery2Docs(sqlStr, list,1)[0];
	}
	/**
	 * Same as the three-argument Get_Doc, with the given array passed to executeQuery2Docs.
	 */
	public Doc Get_Doc(String file,String table,String where,Object[] list)throws Exception{
	    String sqlStr = "select "+ file +" "+"from "+ table +" " + where + "";
		
		if(AppConf.getconf().get("datasql")!=null){ 
			if(AppConf.getconf().get("datasql").equals("limit")&&where.indexOf("limit")==-1){  
				where  =  where + " limit 1";
			}
		}
		
		return super.executeQuery2Docs(sqlStr, list,1)[0];
	}
	
	/**
	 * Returns every row matching where, which is appended verbatim, with valuearr passed to
	 * executeQuery2List.
	 */
	public List Get_List(String file,String table,String where,Object[] valuearr)throws Exception{
		String sqlStr = "select "+ file +" "+"from "+ table +" " + where + "";
		return  super.executeQuery2List(sqlStr, valuearr);
	}
	

	/**
	 * Here file is the complete SQL text, and all result rows come back as one JSON array.
	 */
	public JSONArray getJsonArray(String file,Object[] value)throws Exception{
		return super.executeQuery2JSONArray(file, value);
	} 



	public JSONArray getJsonArray(String file,List value)throws Exception{
		return super.executeQuery2JSONArray(file, value);
	} 

	/**
	 * Same query shape as the array form, with the word list passed to executeQuery2List.
	 */
	public List Get_List(String file,String table,String where,List word)throws Exception{
		String sqlStr = "select "+ file +" "+"from "+ table +" " + where + "";
		
		return  super.executeQuery2List(sqlStr, word);
	}
	/**
	 * Same query shape with no bound values, so where must be a complete literal clause.
	 */
	public List Get_List(String file,String table,String where)throws Exception{
	    String sqlStr = "select "+ file +" "+"from "+ table +" " + where + "";
		
		List list = new ArrayList();
		
		return  super.executeQuery2List(sqlStr, list);
	}
	/**
	 * settable and wherestr are placed in the statement verbatim and the list passed is empty, so
	 * no values are bound.
	 */
	public int Update(String form,String settable,String wherestr)throws Exception{
		String sqlStr = "update  "+ form +" set "+ settable +" " + wherestr + "";
		
		List list = new ArrayList();
		
		return super.executeUpdate(sqlStr, list);	
	}
	/**
	 * settable is a comma-separated list of column names; each becomes name=? and word[i] is bound
	 * in the same position, so a,b with values 1 and 2 gives set a=?,b=? followed by wherestr.
	 * word needs at least as many entries as there are names, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int Update_List(String form,String settable,String[] word,String wherestr)throws Exception{
		String sqlStr = "update  "+ form +" set ";
		String setword[] = settable.split(",");
		List list = new ArrayList();
		
		for(int i=0;i<setword.length;i++){
			sqlStr = sqlStr +  setword[i] + "=?," ; 
			list.add(word[i]);
		}
		// Drops the comma left after the last placeholder before wherestr is appended.
		sqlStr = sqlStr.substring(0, sqlStr.length()-1);
		sqlStr = sqlStr + " " + wherestr;
		
		return super.executeUpdate(sqlStr, list);
	}
	public int Insert(String sql)throws Exception{
		List list = new ArrayList();
		
		return super.executeUpdate(sql, list);
	}
	/**
	 * Returns whatever executeUpdateReturnId reports, whereas Insertl passes the same arguments to
	 * executeUpdate and returns its result.
	 */
	public int Insert(String sql,List list)throws Exception{
		return super.executeUpdateReturnId(sql, list);
	}

	public int Insertl(String sql,List list)throws Exception{
		return   super.executeUpdate(sql,list);
	} 

	/**
	 * sql is the column list; one placeholder is written per element of word and each element is
	 * bound in order, so columns a,b with two values give insert into t (a,b) values (?,?).
	 */
	public int Insert_List(String table,String sql,String[] word)throws Exception{
		String sqlStr = "insert into " + table + " (" + sql + ") values (";
		List list = new ArrayList();
		for(int i=0;i<word.length;i++){
			sqlStr = sqlStr +  "?," ; 
			list.add(word[i]);
		}
		// Removes the comma after the last placeholder before the closing parenthesis is added.
		sqlStr = sqlStr.substring(0, sqlStr.length()-1);
		sqlStr = sqlStr + ")";
		
		return super.executeUpdate(sqlStr, list);
	}
}
