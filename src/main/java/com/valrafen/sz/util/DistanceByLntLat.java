/*
 * Computes the great-circle distance in metres between two longitude/latitude points given in
 * degrees, using the haversine formula on a sphere of radius 6,378,137 m, and rounds it to four
 * decimal places; main prints one sample pair.
 */
package com.valrafen.sz.util;

public class DistanceByLntLat {
	 /**
	   * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
	   */
	  public static double distanceByLngLat(double lng1, double lat1,
	    double lng2, double lat2) {
	   	 double radLat1 = (lat1 * Math.PI / 180.0);
		 double radLat2 = (lat2 * Math.PI / 180.0);
		 double a = radLat1 - radLat2;
		 double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);
		 double s = 2 * Math.asin(Math
			   .sqrt(Math.pow(Math.sin(a / 2), 2)
			     + Math.cos(radLat1) * Math.cos(radLat2)
			     * Math.pow(Math.sin(b / 2), 2)));
		 s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		 s = Math.round(s * 10000) / 10000.0;
		 return s; 
	  }

	  public static void main(String[] args) throws Exception {
	   System.out.println(distanceByLngLat(102.6592,25.0751,102.6592,25.0762));
	  }

	}
