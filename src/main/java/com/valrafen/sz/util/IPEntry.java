/*
 * Holds one IP range with its country and area, all fields starting as empty strings.
 */
package com.valrafen.sz.util;

public class IPEntry{
	public String beginIp;//开始IP
	public String endIp;//结束IP
	public String country;//国家
	public String area;//地区
	public IPEntry(){
		beginIp=endIp=country=area="";
	}
	
	@Override
	public String toString(){
		return area+"  "+country+"IP范围:"+this.beginIp+"-"+this.endIp;
	}
}
