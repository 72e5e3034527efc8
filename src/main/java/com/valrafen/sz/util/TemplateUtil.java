/*
 * Collects named values into a VMFactory, reads the template file through FileUtil, and hands the
 * text to VMFactory as its template body. generate then returns VMFactory's toString. setPath must
 * be called before generate. When built with a request, the path is placed under the servlet
 * context's real root path.
 */
package com.valrafen.sz.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 加载模板文件工具类
 */
public class TemplateUtil{
	
	// velocity 模板的渲染上下文
	private VMFactory vCtx;
	
	/** 模板文件路径*/
	private String path;
	/**
	 * Stays null with the no-argument constructor, so the path is read as given.
	 */
	private HttpServletRequest request;
	
	public TemplateUtil(){
		this.vCtx=new VMFactory();
	}
	/**
	 * 构造函数，路径前会附加站点根目录的实际路径
	 * @param request 请求
	 */
	public TemplateUtil(HttpServletRequest request){
		this.request=request;
		vCtx=new VMFactory();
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
		try {
			String file=path;
			if(request!=null){
				String rootPath = request.getSession().getServletContext().getRealPath("/");
				file=rootPath+"/"+path;
				
			}
			
			vCtx.setTemplateBody(FileUtil.read(file));
			return vCtx.toString();
	
		} catch (Exception e) {
			throw e;
		} 
	}
}
