/*
 * Gives an uppercase initial letter for the first character of a string so Chinese text can be
 * grouped by pinyin initial. The fixed table is checked first; other characters outside the CJK
 * range come back as their own code, and those inside are compared with a Chinese Collator against
 * bounds, one upper-limit character per letter from A to Z.
 */
package com.valrafen.sz.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;

public class GBKUtil { 
	  private static Hashtable cMap = new Hashtable(); 

	  private static String[] bounds; 
	  private static int GBK_BEGIN; 
	  private static int GBK_END; 

	  static { 
	    //按拼音排序无法正确归类的汉字，直接指定首字母
	    cMap.put("缤", "B");
	    cMap.put("坂", "B"); 
	    cMap.put("邨", "C");
	    cMap.put("祠", "C");

	    cMap.put("翡","F"); 
      
		cMap.put("皓", "H");
		cMap.put("荟", "H");
		cMap.put("桦", "H");
		cMap.put("灏", "H");
		cMap.put("瀚", "H");
		
		cMap.put("蛟", "J");
		cMap.put("菁", "J");
		cMap.put("钜", "J");

		cMap.put("麟", "L");
		cMap.put("茗", "M");
		cMap.put("孖", "M");

		cMap.put("坭", "N"); 
		
		cMap.put("榕", "R");

		cMap.put("厦", "S");
		
		cMap.put("缇", "T");

		cMap.put("薇", "W");
		cMap.put("玮", "W");

		cMap.put("鑫", "X");
		cMap.put("馨", "X");
		cMap.put("圩", "X");
		cMap.put("曦", "X");
	 		 	    

 		 cMap.put("怡", "Y"); 
 		 cMap.put("滢", "Y"); 
 		 cMap.put("钰", "Y");
 		 
 		 //A到Z每个字母对应的拼音排序上界汉字
	    bounds = new String[] { "澳", "怖", "错", "堕", "贰", 
	      "咐", "过", "祸", "祸", "骏", "阔", "络", "穆", "诺", "沤", "瀑", "群", "弱", 
	      "所", "唾", "唾", "唾", "误", "迅", "孕", "座" }; 

	    //汉字的Unicode范围
	    GBK_BEGIN = 19968;
	    GBK_END = GBK_BEGIN + 20901;
    } 


	  public static int getAlpha(String str) { 
	    if ((str == null) || (str.length() == 0)) { 
	      // Null or empty input gives 65, the code for A.
	      return 65;
	    } 
	    str = str.substring(0, 1); 
	    String cc = (String)cMap.get(str); 
	    if (cc != null) {
	      return cc.charAt(0); 
	    }
	    if (!isGBK(str.charAt(0))) {
	      // For example, 'f' returns 102 with no case change.
	      return str.charAt(0); 
	    }
	    Comparator comp = Collator.getInstance(Locale.CHINESE); 

	    for (int i = 0; i < bounds.length; i++) { 
	      // The first bound at or after the character picks the letter by index; a repeated bound
	      // such as I's is never reached, and anything past the last bound gives Z.
	      if (comp.compare(str, bounds[i]) <= 0) { 
	        return alphaFromIndex(i); 
	      } 
	    } 
	    return alphaFromIndex(bounds.length - 1); 
	  } 

	  private static char alphaFromIndex(int i) { 
	    return (char)(65 + i); 
	  } 
	  
	  private static boolean isGBK(int c) { 
	    if ((c < GBK_BEGIN) || (c > GBK_END)) { 
	      return false;
	    } 
	    return true; 
	  } 

	  public static void main(String[] args)
	  {
	    String ch = "过ff";
	    System.out.println((char) getAlpha(ch));
	  }
}
