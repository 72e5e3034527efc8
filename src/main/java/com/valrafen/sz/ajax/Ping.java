/*
 * Runs the given command line as a separate process and scans its output. It returns "ok" on the
 * first line containing "TTL=" in any case. It returns "err" on the fixed Chinese timeout text, at
 * end of output or on any exception, and it always destroys the process.
 */
package com.valrafen.sz.ajax;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class Ping{
	public static String Ping(String src) {
		String line=null;
		Process pro=null;
		try{
			pro=Runtime.getRuntime().exec(src);
			BufferedReader buf=new BufferedReader(new InputStreamReader(pro.getInputStream())) ;
			while((line = buf.readLine()) != null){
				if(line.toUpperCase().indexOf("TTL=")>-1){
					return "ok";
				}
				if(line.indexOf("请求超时")>-1){
					return "err";
				}
			}
			return "err";
			}catch(Exception ex){
			return "err";
			}finally{
				if(pro!=null)
					pro.destroy();
			}		
	}
	
    public static void main(String[] args) {
		System.out.println(Ping("ping 127.0.0.1 "));
	}
}
