/*
 * Strips markup from text and pulls regex matches out of it. LoseHtml deletes angle-bracket tags,
 * and Losesc deletes whole script blocks in one case-insensitive pass. Losejs deletes script
 * blocks one at a time: it asks GetOtherContent for the span from the first <script to the first
 * </script>, and GetOtherContent uses restr to cut off what follows that close tag.
 * getRemove/getRemovec turn a setting into yes/no for a URL, and guolv/guolvc return a whole match
 * or chosen groups, each catching its own exceptions and returning a fallback.
 */
package com.valrafen.sz.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearHtml {
			//替换html代码为""
			public static String LoseHtml(String srcStr) {
				try {
					// Matches <, optional slashes, a run without angle brackets, then >, so "<p
					// align=\"c\">hi</p>" becomes "hi"; plain text like "a < b > c" also loses its
					// bracketed middle.
					String pat = "<\\/*[^<>]*>";
					Pattern pa = Pattern.compile(pat);	
					Matcher ma = pa.matcher(srcStr);
					// A null srcStr throws inside matcher and the catch returns it as null.
					if (ma.find()) {
						return ma.replaceAll("");
					}else {
						return srcStr;						
					}
				} catch (Exception e) {
					e.printStackTrace();
					return srcStr;
				}
			}
		    
			
			//替换包含script的Html代码
			public static String Losesc(String srcStr) {
				try {
					// Lazy [\s\S]*? stops at the nearest close tag and crosses line breaks, so
					// "<script>a</script>x<script>b</script>" keeps only x.
					String pat = "<script[\\s\\S]*?</script>";
					Pattern pa = Pattern.compile(pat,Pattern.CASE_INSENSITIVE);	
					Matcher ma = pa.matcher(srcStr);
					if (ma.find()) {
						return ma.replaceAll("");
					}else {
						return srcStr;						
					}
				} catch (Exception e) {
					e.printStackTrace();
					return srcStr;
				}
			}
		    
			//替换script(js代码)
			public static String Losejs(String srcStr) {
				try {
					String rep = "";
                    // Each pass gets "<script>x" (up to, not including, the first </script>) and
                    // appends the close tag to rebuild the literal block to delete.
                    do{
                    	String before = srcStr;
                    	if( ! GetOtherContent(srcStr,"<script","</script>").equals("")){
                		   rep = GetOtherContent(srcStr,"<script","</script>");
                		}
                		rep +="</script>";
                		// replace removes every identical copy of the block at once.
                		srcStr = srcStr.replace(rep,"");
                		//内容未变化时(如script中含换行)停止, 避免死循环
                		if(srcStr.equals(before)) break;
                    }while(!GetOtherContent(srcStr,"<script","</script>").equals(""));
                    return srcStr;                    		
				} catch (Exception e) {
					e.printStackTrace();
					return srcStr;
				}
			}
			
			//取头字符串与尾字符串之间的内容(包含头字符串, 不包含尾字符串)
		    public static String GetOtherContent(String ResponseAllStr,String ListHeadSetting,String ListFootSetting){
		    	try {	
		    		// Line breaks are stripped from all inputs, so for a block spanning lines the
		    		// result is not found in the caller's text; Losejs's before/after check covers
		    		// that.
		    		ResponseAllStr = ResponseAllStr.replace("\n","");
		    		ResponseAllStr = ResponseAllStr.replace("\r","");
		    		ListHeadSetting = ListHeadSetting.replace("\n","");
		    		ListHeadSetting = ListHeadSetting.replace("\r","");
		    		ListFootSetting = ListFootSetting.replace("\n","");
		    		ListFootSetting = ListFootSetting.replace("\r","");		    	
	    	        // Head and foot act as regex, not literal text; greedy .* runs from the first
	    	        // head to the last foot.
	    	        String SearchStr = ListHeadSetting + ".*" + ListFootSetting;
	    	        String othercontent = ResponseAllStr;
	    	        Pattern pattern = Pattern.compile(SearchStr);
	    	        Matcher ma = pattern.matcher(ResponseAllStr);
	    	        if(ma.find()){
	    	        	othercontent = ma.group();
	    	        	// On "<script>x</script>b<script>y</script>" this finds
	    	        	// "</script>b<script>y</script>", and deleting it leaves "<script>x".
	    	        	String ReStr = ListFootSetting + ".*|\n";	    	          	        	
	    	        	ListFootSetting = restr(othercontent,ReStr,othercontent);
	    	        	othercontent = othercontent.replace(ListFootSetting,"");
		    	        }else{
		    	        	// An empty string means nothing was found.
		    	        	othercontent = "";
		    	        }
		    	        return othercontent;
		    	    } catch(Exception e) {
		    	    	e.printStackTrace();
			            return "";
			        }
		    	}
		    
		    //正则取全内容
		    public static String restr(String srcStr,String parseStr,String fallback){
		    	try {
		            Pattern pa = Pattern.compile(parseStr);
		            Matcher ma = pa.matcher(srcStr);
		            // Only the first match is returned; no match or a bad pattern yields fallback.
		            if(!ma.find()) return fallback;
		            return ma.group();
		    	} catch(Exception e) {
		        	e.printStackTrace();
		            return fallback;
		        }
		    }    
		    
		    //urlseting为"true"/"false"时直接返回, 否则按正则(忽略大小写)匹配url
		    public  boolean getRemovec(String url,String urlseting){		
			try{
				// "true" and "false" bypass regex; anything else is a case-insensitive pattern
				// searched anywhere in url, and a null setting or bad pattern gives false.
				if(urlseting.equals("true")){
					return true;
				}else if (urlseting.equals("false")){
					return false;
				}else{
				Pattern pa = Pattern.compile(urlseting,Pattern.CASE_INSENSITIVE);
				Matcher ma = pa.matcher(url);
			if(ma.find()){
				return true;							
			}
			return false;
		      }
			} catch(Exception e) {			
				return false;
			}
		}
		    
		  //urlseting为"true"/"false"时直接返回, 否则按正则匹配url
		  public  boolean getRemove(String url,String urlseting){		
			try{
				// Same as getRemovec, but the pattern is case-sensitive.
				if(urlseting.equals("true")){
					return true;
				}else if (urlseting.equals("false")){
					return false;
				}else{
				Pattern pa = Pattern.compile(urlseting);
				Matcher ma = pa.matcher(url);
			if(ma.find()){
				return true;							
			}
			return false;
		     }
			} catch(Exception e) {
				return false;
			}
		}

		//正则取内容(忽略大小写): select为all取整个匹配, 否则取指定分组(逗号分隔时拼接), 未匹配返回正则本身
		public String guolvc(String srcStr,String parseStr,String select){
			try {
				Pattern pa = Pattern.compile(parseStr,Pattern.CASE_INSENSITIVE);
				Matcher ma = pa.matcher(srcStr);
				// A null select means the whole match.
				if(select == null) select = "all";
				// With no match the pattern text itself is returned, the same value the catch
				// gives for a bad pattern, group index or number.
				if(!ma.find()) return parseStr;
				if(select.equals("all")){
					return ma.group();
				}else if(select.indexOf(",") > -1){
					srcStr = "";
					String[] arrs = select.split(",");
					for(int i = 0;i < arrs.length;i++){
						int num = Integer.parseInt(arrs[i]);
						srcStr+= ma.group(num);
					}
					return srcStr;
				}else{
					// A single index such as "2" returns that group; "0" gives the whole match.
					int num = Integer.parseInt(select);
					return ma.group(num);
				}
	    	} catch(Exception e) {
	        	e.printStackTrace();
	            return parseStr;
	        }
		}
		//正则取内容: select为all取整个匹配, 否则取指定分组(逗号分隔时拼接), 未匹配返回正则本身
		public String guolv(String srcStr,String parseStr,String select){
			try {
				// Case-sensitive twin of guolvc with the same select and fallback rules.
				Pattern pa = Pattern.compile(parseStr);
				Matcher ma = pa.matcher(srcStr);
				if(select == null) select = "all";
				if(!ma.find()) return parseStr;
				if(select.equals("all")){
					return ma.group();
				}else if(select.indexOf(",") > -1){
					srcStr = "";
					String[] arrs = select.split(",");
					for(int i = 0;i < arrs.length;i++){
						int num = Integer.parseInt(arrs[i]);
						srcStr+= ma.group(num);
					}
					return srcStr;
				}else{
					int num = Integer.parseInt(select);
					return ma.group(num);
				}
	    	} catch(Exception e) {
	        	e.printStackTrace();
	            return parseStr;
	        }
		}

		
		
		public static void main(String[] args) {
			// Entities like &nbsp; stay in the output because only bracketed tags are removed.
			System.out.println(LoseHtml("<p align=\"center\"><a target=\"_blank\" href=\"http://image2.8jnet.com/uploadimg/2007/3/5/G3WJIw-.jpg\"><img alt=\"\" border=\"0\" src=\"http://image2.8jnet.com/uploadimg/2007/3/5/G3WJIw-.jpg\" /></a><br /></p><p>&nbsp;</p><p><font face=\"Arial\">　　湘里人家饮食连锁有限公司是一家湘土文化荟萃的特色餐饮连锁有限公司。自创建以来，公司秉承&ldquo;文化、自然、民间、现代&rdquo;的企业理念，以文化性和现代性产生具有传统文化优势湘菜的新时尚，建立了以现代企业制度为基石的公司制度，从深层次带动了湘菜的复兴与发展。</font></p><p><font face=\"Arial\">　　公司主要经营湘菜、特色菜的各地湘土特色菜，特聘著名湘菜大师主理，菜式博采众家之长，发扬本地特色。服务优质选材讲究，健康饮食、价格合理，恪守顾客至上的服务宗旨，做到人人能请客，个个能买单。</font></p><p><font face=\"Arial\">　　二、企业文化：</font></p><p><font face=\"Arial\">　　哲学：</font></p><p><font face=\"Arial\">　　从顾客的角度管理公司，精致生活，尽情享受。</font></p><p><font face=\"Arial\">　　（企业广告语）</font></p><p><font face=\"Arial\">　　价值观：</font></p><p><font face=\"Arial\">　　诚信、品质、关爱</font></p><p><font face=\"Arial\">　　企业理念：</font></p><p><font face=\"Arial\">　　文化、自然、民间、现代</font></p><p><font face=\"Arial\">　　发展目标：</font></p><p><font face=\"Arial\">　　以湘里人家品牌为先导，专注于在餐饮领域扩展，不断在管理手段、服务体系、市场能力上精益求精，建立一个潇湘文化荟萃的餐饮王国。</font></p><p><font face=\"Arial\">　　创业精神：</font></p><p><font face=\"Arial\">　　注重顾客、投资人和员工，创建可信赖的企业。</font></p><p><font face=\"Arial\">　　三、管理理念：</font></p><p><font face=\"Arial\">　　湘里人家的每一位员工都是在同一制度下的企业化合作伙伴。管理人员应善用天时（工作时间）地利（工作环境）、人和（工作关系），发扬开明、开放的工作作风，创造安全及员工生涯发展的空间，让员工拥有开阔、自由发展的天地，共创福利、人性、学习、共营、共享、共发展的优秀企业。每一位湘里人家的员工都将得到诚心的帮助、鼓励和尊重，都是具有&ldquo;自由性、独立性&rdquo;的工作者。每位员工都应发扬主人翁的精神，追求奉献，以圆满达到预期的工作效率和经济效益。</font></p>"));
		}
}
