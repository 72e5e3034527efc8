/*
 * Tracks which notes a member has acted on. Each member has a properties file with a "time" stamp
 * and a comma-delimited "action" list, stored under the "userpro" root and compared with a shared
 * time.properties under "timepro". The constructor loads both files. isInDay decides whether the
 * member's list still belongs to the current shared period, and reSetTime starts a new one. Every
 * write replaces the member's whole file with the in-memory userPs.
 */
package com.valrafen.sz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

public class UserAction {
	/**
	 * Shared period stamp, read only from time.properties.
	 */
	Properties timePs=new Properties();
	Properties userPs=new Properties();
	/**
	 * Used to rebuild the member's file path on every write.
	 */
	int uid=0;
	/**
	 * 会员操作文件
	 * @param userid
	 */
	public UserAction(int userid){
		// Load errors are only printed, so the object may hold empty Properties and the checks
		// then treat it as having no actions.
		try{
        	uid=userid;
        	loadAction(uid);
        	loadTime();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
   /**
    * 读取会员操作文件
    * @throws Exception
    */
	public void loadAction(int uid) throws Exception{
		 InputStream is = null;
	        try {
	        	String filepath=AppConf.getconf().get("userpro")+XmlPath.getXmlPath(uid)+String.valueOf(uid)+".properties";
	        	File file=new File(filepath);
	        	if(!file.exists()){
	        		// A new member gets a file with empty time and action entries so that the load
	        		// below succeeds.
	        		FileUtil.writeByString(filepath,"time="+"\n"+"action=");
	        	}
	        	userPs=new Properties();
	            is = new FileInputStream(new File(filepath) );
	            userPs.load(is);
	        } catch (Exception e) {
	           throw e;
	        }finally{
	        	if(is!=null){
	        		is.close();
	        	}
	        }
	}
	/**
	 * 读取公共记录时间
	 * @throws Exception
	 */
	public void loadTime() throws Exception{
		InputStream is = null;
	        try {
	        	timePs=new Properties();
	            is = new FileInputStream(new File(AppConf.getconf().get("timepro")+"/time.properties") );
	            timePs.load(is);
	        } catch (Exception e) {
	           throw e;
	        }
	        finally{
	        	if(is!=null){
	        		is.close();
	        	}
	        }
	}
	/**
	 * 会员记录和公共记录时间的比对
	 */
    public boolean isInDay(){
		String time=timePs.getProperty("time");
		String utime=userPs.getProperty("time");
		// Returns false only when both stamps exist and differ; a missing stamp counts as the same
		// period.
		if(time!=null&&utime!=null&&!time.equals(utime))return false;
		return true;
	}
    /**
     * 重置会员时间，清空会员操作
     * @throws Exception
     */
    public void reSetTime() throws Exception{
    	String time=timePs.getProperty("time");
    	// If the shared time is missing, setProperty(null) throws NullPointerException, as
    	// Properties does not accept null values.
    	userPs.setProperty("time", time);
    	userPs.setProperty("action", "");
        OutputStream out = null;
    	try{
    		out = new FileOutputStream(new File(AppConf.getconf().get("userpro")+XmlPath.getXmlPath(uid)+String.valueOf(uid)+".properties"));
			userPs.store(out, null);
    	    } catch (Exception e) {
    	    	throw e;
    	    }finally{
    	    	if(out!=null){
    	    		out.close();
    	    	}
    	    }
    }
    /**
     * 添加会员的操作ID
     * @param noteid
     * @throws Exception
     */
    public void addNoteId(String noteid) throws Exception{
    	String time=userPs.getProperty("time");
    	String actionStr=userPs.getProperty("action");
    	// Ids are kept wrapped in commas, e.g. adding "7" then "9" gives ",7," then ",7,9,".
    	// Duplicates are not checked.
    	if(actionStr != null && !actionStr.equals("")){
    		actionStr+=noteid+",";
    	}else{
    		actionStr=","+noteid+",";
    	}
    	userPs.setProperty("time", time);
    	userPs.setProperty("action", actionStr);
        OutputStream out = null;
    	try{
    		out = new FileOutputStream(new File(AppConf.getconf().get("userpro")+XmlPath.getXmlPath(uid)+String.valueOf(uid)+".properties"));
			userPs.store(out, null);
    	    } catch (Exception e) {
    	    	throw e;
    	    }finally{
    	    	if(out!=null){
    	    		out.close();
    	    	}
    	    }
    }
    /**
     * 获取会员的操作数量
     * @throws Exception
     */
    public int getdiggeds() throws Exception{
    	String actionStr=userPs.getProperty("action");
    	if(actionStr != null && !actionStr.equals("")){
    		// The count is the size of the list that StringUtil.strs2list builds from the
    		// comma-delimited string.
    		List list=StringUtil.strs2list(actionStr, ",");
    		if(list!=null&&!list.isEmpty()){
    			return list.size();
    		}else{
    			return 0;
    		}
    	}else{
    		return 0;
    	}
    }
    
    /**
     * 判断操作是否存在
     * @param noteId 操作ID
     * @throws Exception
     */
    public boolean isExist(String noteId) throws Exception{
    	String actionStr=userPs.getProperty("action");
    	if(actionStr != null && !actionStr.equals("")){
    		// The surrounding commas make the match exact: "7" does not match inside ",17,".
    		if(actionStr.indexOf(","+noteId+",")!=-1){
    			return true;
    		}
    	}
    	return false;
    }
}
