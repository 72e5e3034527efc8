/*
 * Runs database reads and writes through Selectdb, opening one connection per call. Each data
 * method takes a Dbc from DbcFactory.getBbsInstance(). It opens the default connection when db is
 * the empty string, or the named one otherwise. It then hands the Dbc to a new Selectdb, delegates
 * the work, and closes the connection in finally. Exceptions are printed and swallowed, so callers
 * get a fallback instead: null for lists and docs, 0 for counts, -10 for writes, and an empty
 * JSONObject or JSONArray for JSON. Paged queries pack their arguments into a Doc under fixed
 * keys, while the last three methods page or build SQL without touching the database.
 */
package com.valrafen.sz.util;

import com.valrafen.sz.db.Dbc;
import com.valrafen.sz.db.DbcFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Selectic {
	
	public List Get_List(String file,String table,String where,String db){
		List list=null;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			// Every method here selects the database this way. A null db throws
			// NullPointerException inside the try, so it is printed, closeConn still runs, and the
			// fallback value is returned.
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			list=cd.Get_List(file, table, where);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// closeConn runs on every path, including when opening the connection threw.
			dbc.closeConn();
		}
		
		
		return list;
	}
	
	/**
	 * Same flow as the four-argument form, but word is forwarded unchanged to the matching
	 * Selectdb.Get_List overload.
	 */
	public List Get_List(String file,String table,String where,String db,List word){
		List list=null;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			list=cd.Get_List(file, table, where,word);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		return list;
	}
	
	
	/**
	 * Returns the Doc from Selectdb.Get_Doc, or null if opening the connection or the query
	 * throws.
	 */
	public Doc Get_Doc(String file,String table,String where,String db){
		Doc doc=null;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			doc=cd.Get_Doc(file, table, where);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return doc;
	}
	
	/**
	 * Unlike the list and doc methods, this falls back to an empty JSONObject rather than null.
	 */
	public JSONObject getJson(String file,String db,List list){
		JSONObject json=new JSONObject();
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			json=cd.getJson(file, list);
		} catch (Exception e) {
			e.printStackTrace();
			// If getJson threw, json still holds the initial object, and resetting gives a fresh
			// empty one. A null returned by getJson without throwing is passed straight through.
			json=new JSONObject();
		}finally{
			dbc.closeConn();
		}
		return json;
	}
	
	/**
	 * Same as the List form, but forwards an Object array to Selectdb.getJson.
	 */
	public JSONObject getJson(String file,String db,Object[] objects){
		JSONObject json=new JSONObject();
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			json=cd.getJson(file, objects);
		} catch (Exception e) {
			e.printStackTrace();
			json=new JSONObject();
		}finally{
			dbc.closeConn();
		}
		return json;
	}
	
	/**
	 * Get_Doc variant that forwards word to Selectdb.Get_Doc.
	 */
	public Doc Get_Doc(String file,String table,String where,String db,List word){
		Doc doc=null;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			doc=cd.Get_Doc(file, table, where, word);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return doc;
	}
	
	/**
	 * Get_Doc variant that forwards valueArr to Selectdb.Get_Doc.
	 */
	public Doc Get_Doc(String file,String table,String where,String db,Object[] valueArr){
		Doc doc=null;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			doc=cd.Get_Doc(file, table, where, valueArr);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return doc;
	}
	
	/**
	 * Packs table, where and id into a Doc under the keys tables, wheres and idd for Selectcount.
	 * The result is 0 both for a real zero count and for any failure, so callers cannot tell the
	 * two apart.
	 */
	public int Get_count(String id,String table,String where,String db){
		int count=0;
		Doc doc2=new Doc();
		doc2.put("tables", table);
		doc2.put("wheres", where);
		doc2.put("idd", id);
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			count=cd.Selectcount(doc2);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return count;
	}
	
	/**
	 * Count variant that passes word along with the packed Doc.
	 */
	public int Get_count(String id,String table,String where,String db,List word){
		int count=0;
		Doc doc2=new Doc();
		doc2.put("tables", table);
		doc2.put("wheres", where);
		doc2.put("idd", id);
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			count=cd.Selectcount(doc2,word);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return count;
	}
	
	/**
	 * Count variant that passes valuearr along with the packed Doc.
	 */
	public int Get_count(String id,String table,String where,String db,Object[] valuearr){
		int count=0;
		Doc doc2=new Doc();
		doc2.put("tables", table);
		doc2.put("wheres", where);
		doc2.put("idd", id);
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			count=cd.Selectcount(doc2,valuearr);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return count;
	}
	
	/**
	 * Get_List variant that forwards valuearr to Selectdb.Get_List.
	 */
	public List Get_List(String file,String table,String where,String db,Object[] valuearr){
		List list=null;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			list=cd.Get_List(file, table, where,valuearr);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		return list;
	}
	
	/**
	 * Returns an empty JSONArray on failure; the reset in the catch block works as in getJson.
	 */
	public JSONArray getJsonArray(String file,String db,Object[] objects){
		JSONArray json=new JSONArray();
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			json=cd.getJsonArray(file, objects);
		} catch (Exception e) {
			e.printStackTrace();
			json=new JSONArray();
		}finally{
			dbc.closeConn();
		}
		return json;
	}
	
	/**
	 * List form of getJsonArray, with the same empty-array fallback.
	 */
	public JSONArray getJsonArray(String file,String db,List list){
		JSONArray json=new JSONArray();
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			json=cd.getJsonArray(file, list);
		} catch (Exception e) {
			e.printStackTrace();
			json=new JSONArray();
		}finally{
			dbc.closeConn();
		}
		return json;
	}
	
	/**
	 * A counts of 0 or less returns null at once, before a connection is taken. Otherwise counts,
	 * pn and pages go in with putIn, and the strings go under tables, flies, wheres and orderstr.
	 * idd is stored as an empty string.
	 */
	public List Get_List(int pages,int pn,int counts,String table,String wheres,String file,String order,String db){
		Doc doc1=new Doc();
		if(counts<=0){
			return null;
		}
	    doc1.putIn("counts", counts);
	    doc1.putIn("pn", pn);
	    doc1.putIn("pages", pages);
	    doc1.put("tables", table);
	    doc1.put("flies", file);
	    doc1.put("wheres", wheres);
	    doc1.put("idd", "");
	    doc1.put("orderstr", order);
	    List list=null;
	    Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			list=cd.Selectlist(doc1); 
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		return list;
	}
	
	/**
	 * Same packing as the previous method, with word passed to Selectdb.Selectlist as well.
	 */
	public List Get_List(int pages,int pn,int counts,String table,String wheres,String file,String order,String db,List word){
		Doc doc1=new Doc();
		if(counts<=0){
			return null;
		}
	    doc1.putIn("counts", counts);
	    doc1.putIn("pn", pn);
	    doc1.putIn("pages", pages);
	    doc1.put("tables", table);
	    doc1.put("flies", file);
	    doc1.put("wheres", wheres);
	    doc1.put("idd", "");
	    doc1.put("orderstr", order);
	    List list=null;
	    Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			list=cd.Selectlist(doc1,word); 
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		return list;
	}
	
	/**
	 * Like the paged Get_List, but idd comes from the caller, and the Selectdb method is chosen
	 * from configuration.
	 */
	public List Get_mssqlList(int pages,int pn,int counts,String table,String wheres,String file,String order,String idd,String db,List word){
		Doc doc1=new Doc();
		if(counts<=0){
			return null;
		}
	    doc1.putIn("counts", counts);
	    doc1.putIn("pn", pn);
	    doc1.putIn("pages", pages);
	    doc1.put("tables", table);
	    doc1.put("flies", file);
	    doc1.put("wheres", wheres);
	    doc1.put("idd", idd);
	    doc1.put("orderstr", order);
	    List list=null;
	    Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			// Only the exact value "limit" for datasql picks Selectlist. A missing key or any
			// other value falls through to Selectmssqllist.
			if(AppConf.getconf().get("datasql")!=null&&AppConf.getconf().get("datasql").equals("limit")){ 
			  list=cd.Selectlist(doc1,word);  
			}else{
			  list=cd.Selectmssqllist(doc1,word);   
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		return list;
	}
	
	/**
	 * Same configuration switch as the overload above, without word.
	 */
	public List Get_mssqlList(int pages,int pn,int counts,String table,String wheres,String file,String order,String idd,String db){
		Doc doc1=new Doc();
		if(counts<=0){
			return null;
		}
	    doc1.putIn("counts", counts);
	    doc1.putIn("pn", pn);
	    doc1.putIn("pages", pages);
	    doc1.put("tables", table);
	    doc1.put("flies", file);
	    doc1.put("wheres", wheres);
	    doc1.put("idd", idd);
	    doc1.put("orderstr", order);
	    List list=null;
	    Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			if(AppConf.getconf().get("datasql")!=null&&AppConf.getconf().get("datasql").equals("limit")){ 
			  list=cd.Selectlist(doc1);   
			}else{
			  list=cd.Selectmssqllist(doc1);    
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		return list;
	}
	
	/**
	 * rows starts at -10 and keeps that value if opening the connection or Insert throws.
	 */
	public int Insert (String sql,String db){
		int rows=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			rows=cd.Insert(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return rows;
	}
	
	/**
	 * Delegates to the Selectdb.Insert(sql, list) overload and returns its int unchanged, or -10
	 * on failure.
	 */
	public int insertReturnId(String sql,String db,List list){
		int rows=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			rows=cd.Insert(sql,list);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return rows;
	}
	
	/**
	 * Forwards table, sql and the String array to Selectdb.Insert_List; returns -10 on failure.
	 */
	public int Insert_List(String table,String sql,String[] word,String db){
		int rows=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			rows=cd.Insert_List(table, sql, word);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return rows;
	}
	
	/**
	 * Packs the same paging Doc as Get_mssqlList, with the caller's idd, and hands it with word to
	 * Selectdb.GetList. A counts of 0 or less returns null without connecting.
	 */
	public List GetList(int pages,int pn,int counts,String table,String wheres,List word,String file,String order,String idd,String db){
		Doc doc=new Doc();
		if(counts<=0){
			return null;
		}
	    doc.putIn("counts", counts);
	    doc.putIn("pn", pn);
	    doc.putIn("pages", pages);
	    doc.put("tables", table);
	    doc.put("flies", file);
	    doc.put("wheres", wheres);
	    doc.put("idd", idd);
	    doc.put("orderstr", order);
	    List list=null;
	    Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			list=cd.GetList(doc,word); 
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		return list;
	}
	
	/**
	 * Forwards sql and word to Selectdb.Insertl; returns -10 on failure.
	 */
	public int Insert_Listl (String sql,List word,String db){
		int rows=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			rows=cd.Insertl(sql, word);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return rows;
	}
	
	/**
	 * Passes form, settable and wherestr straight to Selectdb.Update; returns -10 on failure.
	 */
	public int Update (String form,String settable,String wherestr,String db){
		int rows=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			rows=cd.Update(form,settable,wherestr);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return rows;
	}
	
	/**
	 * Update variant that also forwards the String array word.
	 */
	public int Update_List (String form,String settable,String[] word,String wherestr,String db){
		int rows=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			rows=cd.Update_List(form, settable, word, wherestr);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return rows;
	}
	
	/**
	 * Only tables and wheres go into the Doc; no idd key is set for Delete.
	 */
	public int Delete(String table,String wherestr,String db){
		Doc doc2=new Doc();
		doc2.put("tables", table);
		doc2.put("wheres", wherestr);
		int count=-10;
		Dbc dbc=DbcFactory.getBbsInstance();
		Selectdb cd=new Selectdb();
		try {
			if(db.equals("")){
				dbc.openConn();
			}else{
				dbc.openDbConn(db);
			}
			cd.setDbc(dbc);
			count=cd.Delete(doc2);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbc.closeConn();
		}
		
		
		return count;
	}
	
	/**
	 * Builds a LIMIT/OFFSET query string with no database access. Example: pages 3, pn 10 and
	 * counts 25 give TotalPage 3 and StartId 20, so the result ends "limit 10 offset 20". A pages
	 * of 5 is first clamped to 3.
	 */
	public String getPageSql(int pages,int pn,int counts,String table,String wheres,String file,String order){
		int TotalPage=1;
        int StartId=0;
        int EndId=0;
        int firstoffer=0;
        int lastoffer=0;
        String strsql="";
         try {
        	if(pages<=0){
      		  pages=1;
      		}
    		

    		// This is ceiling division. A pn of 0 throws ArithmeticException, which the catch
    		// turns into an empty string.
    		if(counts%pn==0){
    			TotalPage=counts/pn;
    		}else{
    			TotalPage=counts/pn+1;
    		}
    		// With counts 0, TotalPage is 0 and pages becomes 0. StartId is then negative, so the
    		// limit-only branch is taken.
    		if(pages>TotalPage){
    			pages=TotalPage;
    		}
    		
           firstoffer=pages*pn-(pn-1);
           lastoffer=pages*pn;
           if(lastoffer>counts){
           	lastoffer=counts;
           }
           StartId=(pages-1)*pn;
           EndId=StartId + pn;
    	  // The parts are joined with single spaces, so wheres and order must carry their own
    	  // keywords, for example "where ..." and "order by ...". An empty wheres still leaves a
    	  // valid query.
    	  if(StartId<=0){
    		  strsql="select "+file+" from "+table+" "+wheres+" "+order+" limit "+pn;
    	  }else{
    		  strsql="select "+file+" from "+table+" "+wheres+" "+order+" limit "+pn+" offset " + (pn*pages-pn);
    	  } 
          
        } catch (Exception e) {
        	 strsql="";
        	 e.printStackTrace();
		}
		 return strsql;
		
	}
	
	/**
	 * Ceiling of counts divided by pn. For example, counts 10 and pn 6 give 10%6=4, so the result
	 * is 10/6+1=2. A pn of 0 throws ArithmeticException and yields 1.
	 */
	public int getPageSize(int counts,int pn){
		int TotalPage=1;
         try {
        	    if(counts%pn==0){
     			   TotalPage=counts/pn;
     		      }else{
     			     TotalPage=counts/pn+1;
     		    }
        	    
        } catch (Exception e) {
        	 TotalPage=1;
        	 e.printStackTrace();
		}
		 return TotalPage;
		
	}
	
	/**
	 * Pages an already loaded list in memory. A null or empty list returns null, pages below 1
	 * becomes 1, and pn of 0 or less becomes 10. Example: 25 items, pages 3, pn 10 copy indexes 20
	 * to 24.
	 */
	public List GetPageList(int pages,int pn,List list){
        List newList=null;
         try {
        	
        	    if(list==null||list.isEmpty()){
        		   return null;
        	    }
        	    if(pages<=0){
        		   pages=1;
        	    }
        	     if(pn<=0){
        		   pn=10;
        	    }
        	  int totalPage=getPageSize(list.size(),pn);
        	   if(pages>totalPage){
     			  pages=totalPage;
     		   }
        	  // A list shorter than pn has a totalPage of 1, so pages was already clamped to 1.
        	  // Shrinking pn to the list size then copies the whole list.
        	  if(list.size()<pn){
        		  pn=list.size();
        	  }
        	  newList=new ArrayList();
        	  // the last page may hold fewer than pn entries
        	  for(int i=(pages-1)*pn;i<pages*pn&&i<list.size();i++){
        		  newList.add(list.get(i));
        	  }
             
        } catch (Exception e) {
        	 newList=null;
        	 e.printStackTrace();
		}
		 return newList;
		
	}

		/**
		 * Prints getPageSize(10,6), which is 2.
		 */
		public static void main(String[] args) {
			try {
				Selectic se=new Selectic();
				System.out.println(se.getPageSize(10,6));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

}
