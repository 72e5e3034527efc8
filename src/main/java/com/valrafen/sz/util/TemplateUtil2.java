/*
 * Renders a Velocity template file against values stored in a VelocityContext. Callers put values
 * and set the path, then call generate. generate resolves the file, placing it under the webapp's
 * real root when a request was given, and reads it with the named charset. It then initializes
 * Velocity with a log path from AppConf and evaluates the template into a StringWriter, whose text
 * is returned.
 */
package com.valrafen.sz.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 加载模板文件工具类
 */
public class TemplateUtil2 {
	
	// velocity 模板的渲染上下文
	private VelocityContext vCtx;
	
	/** 模板文件路径*/
	private String path;
	/**
	 * Null with the no-argument constructor, in which case path is opened as given.
	 */
	private HttpServletRequest request;
	
	public TemplateUtil2(){
		this.vCtx=new VelocityContext();
	}
	/**
	 * 构造函数，路径前会附加站点根目录的实际路径
	 * @param request 请求
	 */
	public TemplateUtil2(HttpServletRequest request){
		this.request=request;
		vCtx=new VelocityContext();
	}

	/**
	 * 添加渲染变量
	 * @param key
	 * @param obj
	 */
	public void put(String key,Object obj){
		vCtx.put(key, obj);
	}
	
	public void setPath(String path) {
		this.path = path;
		
	}
	
	/**
	 * 进行渲染，并产生
	 */
	public String generate(String charsetName)throws Exception{
		Reader in =null;
		Writer outWriter = new StringWriter();
		File file = null;
		try {
			if(request==null)
				file = new File(path);
			else {
				String rootPath = request.getSession().getServletContext().getRealPath("/");
				file = new File(rootPath+"/"+path);
			}
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), charsetName));
			Properties p = new Properties();
			
			// The configured velocityLogPath is joined directly to "velocity.log", so it needs its
			// own trailing separator, as in "logs/" giving "logs/velocity.log".
			p.setProperty("runtime.log", AppConf.getconf().get("velocityLogPath")+"velocity.log");
			
			Velocity.init(p);
			
			
			
		
			// The empty string is the log tag Velocity uses when reporting problems in this
			// template.
			Velocity.evaluate(vCtx, outWriter, "", in);
			return outWriter.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			outWriter.close();
		}
	}
}
