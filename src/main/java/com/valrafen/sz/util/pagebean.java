/*
 * Computes paging state for a list view and renders navigation markup for it into href. page() is
 * the intended entry point and runs the steps in the order they depend on: it stores the record
 * count, current page and page size, derives pageCount in pagesize(), builds the query-string
 * prefix in setAllParent, and finally renders the links with Href. HrefPost renders the same links
 * as JavaScript calls that submit a form instead of GET links. Both renderers read the shared
 * fields page, pageCount, url and parent, so those fields must be set first.
 */
package com.valrafen.sz.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class pagebean {

	private static String first = "首页";
	private static String next = "下页";
	private static String pro = "上页";
	private static String last = "末页";

	private int recordCount; // 总记录数

	private int pageCount; // 总共页面数

	private int page; // 当前页

	private int pageSize; // 每页记录数

	private String url; // 显示url
	/**
	 * Output of Href or HrefPost; stays null until one of them has run.
	 */
	private String href;//生成的分页链接
	/**
	 * Query-string prefix of the form "k=v&", ending in "&" so that "p=" can be appended to it
	 * directly.
	 */
	private String parent;//存储从父级传过来的值
	public static void main(String[] args) {
		pagebean p = new pagebean();

		Map m = new HashMap();
		m.put("type", "10");
		m.put("x", "100");
		m.put("y", "200");
		p.Href();

	}
	/**
	 * A missing, empty or non-numeric curr falls back to page 1. A non-numeric size throws
	 * NumberFormatException to the caller, and a size of "0" makes pagesize divide by zero.
	 */
	public void page(String url,int all,String size,String curr,Map h){
		this.recordCount=all;//总记录数
		if (curr != null && !curr.equals("")) {
			try {
				this.page = Integer.parseInt(curr);
			} catch (Exception e) {
				this.page = 1;
			}
		} else {
			this.page = 1;
		}

		this.pageSize = Integer.parseInt(size);
		this.url = url;
		this.pagesize();
		this.setAllParent(h);
		this.Href();
		
	}
	public void  setAllParent(Map h){
		if(h==null){
			this.parent="";
			return;
		}
		Set set=h.keySet();
		Iterator it=set.iterator();
		String p="";
		StringBuffer sb=new StringBuffer(); 
		while (it.hasNext()) {
			p=(String)it.next();
			// With {type=10} the prefix becomes "type=10&", and Href then builds
			// "list.jsp?type=10&p=2". The pair order follows the map's iteration order. Every
			// value is cast to String, so any other value type throws ClassCastException.
			sb.append(p).append("=").append((String) h.get(p)).append("&");
		}
		this.parent=sb.toString();
	}
	public void Href() {
		StringBuffer sb = new StringBuffer();
		// The whole URL is HTML-escaped for use inside attribute values; "&" becomes "&amp;",
		// which browsers decode back when the link is followed.
		String base = escapeHtml(url + "?" + parent);
		if (page > 1) {
			sb.append("<a href='" + base + "p=1'>" + first + "</a> ");
			sb.append("<a href='" + base + "p="
					+ (page - 1 < 0 ? 1 : page - 1)  + "'>" + pro
					+ "</a> ");
		} else {
			sb.append(first + " ");
			sb.append(pro + " ");
		}
		
		sb.append(" <a href=\"" + base + "p=1\">1</a> ");
		sb.append("<a href=\"" + base + "p=2\">2</a> ");
		sb.append("<a href=\"" + base + "p=3\">3</a> ");
		sb.append("<a href=\"" + base + "p=4\">4</a> ");
		sb.append("<a href=\"" + base + "p=5\">5</a> ");
		sb.append("<a href=\"" + base + "p=6\">6</a> ");
		// On the last page, next and last are plain text. A recordCount of 0 gives pageCount 0, so
		// this test is true even on page 1.
		if (page != pageCount) {
			sb.append("<a href='" + base + "p=" + (page + 1)
					+  "'>" + next + "</a> ");
			sb.append("<a href='" + base + "p=" + pageCount
					+ "'>" + last + "</a>");
		} else {
			sb.append(next + " ");
			sb.append(last);
		}
		href = sb.toString();

	}
	public void HrefPost() {
		StringBuffer sb = new StringBuffer();

		sb.append("<script>\n");
		sb.append("function setPage(str) {\n");
		// The generated setPage writes to a form field named page through document.all. The
		// onclick handlers also call fromSub, which this generated script does not define.
		sb.append("\tdocument.all.page.value=str;\n");
		sb.append("}\n");
		sb.append("</script>\n");
		if (page > 1) {
			sb.append("<a href='#' onclick=\"setPage('1');fromSub();\" >" + first + "</a> ");
			sb.append("<a href='#' onclick=\"setPage('" + (page - 1 < 0 ? 1 : page - 1)  + "');fromSub();\" >" + pro
					+ "</a> ");
		} else {
			sb.append(first + " ");
			sb.append(pro + " ");
		}

		sb.append(" <a href='#' onclick=\"setPage('1');fromSub();\" >1</a> "
				+ "<a href='#' onclick=\"setPage('2');fromSub();\" >2</a> "
				+ "<a href='#' onclick=\"setPage('3');fromSub();\" >3</a> "
				+ "<a href='#' onclick=\"setPage('4');fromSub();\" >4</a> "
				+ "<a href='#' onclick=\"setPage('5');fromSub();\" >5</a> "
				+ "<a href='#' onclick=\"setPage('6');fromSub();\" >6</a> ");
		if (page != pageCount) {
			sb.append("<a href='#' onclick=\"setPage('" + (page + 1)  + "');fromSub();\" >" + next
					+ "</a> ");
			sb.append("<a href='#' onclick=\"setPage('" + pageCount  + "');fromSub();\" >" + last
					+ "</a>");
		} else {
			sb.append(next + " ");
			sb.append(last);
		}
		href = sb.toString();

	}
	private static String escapeHtml(String s) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	public void HrefNum(){}

	/**
	 * Ceiling division: with 25 records and 10 per page, 25 % 10 is 5, so pageCount is 25 / 10 + 1
	 * = 3. With exactly 20 records it is 2.
	 */
	public void pagesize() {

		int size = 0;
		if (recordCount % pageSize == 0) {
			size = recordCount / pageSize;
		} else {
			size = recordCount / pageSize + 1;
		}

		this.pageCount = size;

	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}


	public String getHref() {
		return href;
	}


	public void setHref(String href) {
		this.href = href;
	}
	public String getParent() {
		return this.parent;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}

}
