/*
 * Downloads one URL with Commons HttpClient and writes the response body through FileUtil to a
 * local path, returning whether a new file was written.
 */
package com.valrafen.sz.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * http抓取工具类
 * 实现网络资源的抓取
 * 如抓取网页、图片
 *
 */
public class HttpClientUtil {
	
	/*
	 * 把图片的url地址保存到本地
	 */
	public static boolean Savephoto(String picurl,String absPath){
		File file=new File(absPath);
		//已经存在这个文件
		if(file.exists()){
			// An existing file is never overwritten; the method returns false before any request
			// is made.
			return false;
		}
	  	HttpClient client=new HttpClient();
	  	GetMethod getmethod=new GetMethod(picurl);
	  	getmethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler());
	  	getmethod.addRequestHeader("Referer",picurl);
    	try {
	    	int statusCode=client.executeMethod(getmethod);
	    	if(statusCode!=HttpStatus.SC_OK){
	    		System.out.println("method failed; ");
	    		return false;
	    	}
	    	//以流形式读取图片的数据
	    	InputStream sbin=new ByteArrayInputStream(getmethod.getResponseBody());
	    	FileUtil.writeByStream(absPath, sbin);
	    	return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		// Runs on every path after the request, including the non-200 return.
    		getmethod.releaseConnection();
    	}
    	return false;
	}
}
