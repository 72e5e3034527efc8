/*
 * Maps a numeric id to a directory path of one-based buckets, one segment per power of 1000, so
 * ids 0-999 share the last segment 1.
 */
package com.valrafen.sz.util;

public class XmlPath {
	public static String xml2path(int id) {
		int remaining = id;
		String high = "";
		String low = "";
		int part = 0;
		//先处理百万位
		part = (remaining / 1000000) + 1;
		high = Integer.toString(part);
		remaining = remaining % 1000000;
		part = (remaining / 1000) + 1;
		low = Integer.toString(part);
		String path = high + "/" + low;
		return path;
	}
	public static String getXmlPath(int id) {
		int level = 2;
		return getXmlPath(level, id);
	}
	public static String getXmlPath(String uid) {
		try {
			return getXmlPath(Integer.parseInt(uid));
		} catch (Exception e) {
			// A null or non-numeric uid lands here and yields "/".
			return "/";
		}
	}
	public static String getXmlPath(int level, int id) {
		StringBuffer xmlPath = new StringBuffer("/");
		int rest = id;
		double divisor = 0.0d;
		for (int i= level; i>0; i--) {
			divisor = Math.pow(1000, i);
			// At level 2, 527267 / 10^6 truncates to 0, giving 1, and the rest 527267 / 1000 gives
			// 528, so the result is "/1/528/".
			xmlPath.append(String.valueOf((int) (rest/divisor)+1)+"/");
			rest = (int) (rest % divisor);
		}
		return xmlPath.toString();
	}
	
  public static void main(String[] args) {
	  System.out.println(getXmlPath(527267));
  }
}
