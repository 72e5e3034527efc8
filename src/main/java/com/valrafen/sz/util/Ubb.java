/*
 * Regex helpers for text markup. UbbStr rewrites every match of a pattern using a $n template.
 * guolva and guolvA pull the first match, or chosen groups of it, out of a string. IsInstr and
 * Isinstr test whether a pattern occurs anywhere. The lowercase-a variants (guolva, IsInstr)
 * compile with CASE_INSENSITIVE and the others are case-sensitive. All of them catch their own
 * exceptions instead of throwing.
 */
package com.valrafen.sz.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ubb {
	
	/**
	 * @param patstr 第几个要替换成的值
	 */
	public static String UbbStr(String srcStr,String pat,String patstr){
		try{
			int group = 0;
			StringBuffer sb = new StringBuffer();
			StringBuffer sba = new StringBuffer();
			// Matches "$" followed by exactly one digit, so a template can refer to groups 0 to 9
			// only.
			Pattern paa = Pattern.compile("\\$(\\d{1})", Pattern.CASE_INSENSITIVE);
			Matcher maa = paa.matcher(patstr);
			Pattern pa = Pattern.compile(pat, Pattern.CASE_INSENSITIVE);
			Matcher ma = pa.matcher(srcStr);
			boolean result = ma.find();
			boolean result2 = maa.find();
			while(result){
				while(result2){
					group = Integer.parseInt(maa.group(1));
					// Each $n in patstr is replaced by group n of the first match only, taken
					// literally, because result2 stays false after the first pass; later matches
					// reuse that template unchanged.
					maa.appendReplacement(sba, Matcher.quoteReplacement(ma.group(group)));
					result2 = maa.find();
				}
				// appendReplacement reads $n in patstr against the current match, so each match is
				// rewritten with its own groups; e.g. pattern "\[b\](.*?)\[/b\]" and patstr
				// "<b>$1</b>" turn "[b]x[/b]" into "<b>x</b>".
				ma.appendReplacement(sb, patstr);
				result = ma.find();
			}
			// Copies the text after the last match; with no match at all sb receives the whole of
			// srcStr unchanged.
			ma.appendTail(sb);
			srcStr = sb.toString();
		}catch(Exception e){
			// A bad pattern or group index only prints the trace, and the input is returned as it
			// came.
			e.printStackTrace();
		}
		return srcStr;
	}

	/**
	 * Select "all" or null returns the whole first match, "1,2" joins those groups in the order
	 * given, and a single number returns that group; e.g. the latlon pattern in main gives
	 * "12.3456789" for "1" and "98.765432" for "2".
	 */
	public static String guolva(String srcStr,String parseStr,String select){
		try{
			Pattern pa = Pattern.compile(parseStr,
					Pattern.CASE_INSENSITIVE);
			Matcher ma = pa.matcher(srcStr);
			if(select==null){
				select="all";
			}
			// When nothing matches, the pattern string itself is returned, not an empty string, so
			// callers must compare against it.
			if(!ma.find())return parseStr;
			if(select.equals("all")){
				return  ma.group();
			}else if(select.indexOf(",")>(-1)){
				srcStr="";
				String[] arrs = select.split(",");
				for(int i=0;i<arrs.length;i++){
					int j=Integer.parseInt(arrs[i]); 
					srcStr+= ma.group(j);
				}
				return srcStr;
			}else{
				int groupIndex=Integer.parseInt(select); 
				return ma.group(groupIndex);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return parseStr;
		
	}
	/**
	 * Same selection rules as guolva, but the match is case-sensitive.
	 */
	public static String guolvA(String srcStr,String parseStr,String select){
		try{
			Pattern pa = Pattern.compile(parseStr);
			Matcher ma = pa.matcher(srcStr);
			if(select==null){
				select="all";
			}
			if(!ma.find())return parseStr;
			if(select.equals("all")){
				return ma.group();
			}else if(select.indexOf(",")>(-1)){
				srcStr="";
				String[] arrs = select.split(",");
				for(int i=0;i<arrs.length;i++){
					int j=Integer.parseInt(arrs[i]); 
					srcStr+= ma.group(j);
				}
				return srcStr;
			}else{
				int groupIndex=Integer.parseInt(select); 
				return ma.group(groupIndex);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return parseStr;
		
	}
	/**
	 * An invalid pattern gives false rather than an exception.
	 */
	public static boolean IsInstr(String str,String strzhe){
		try{
			Pattern pa = Pattern.compile(strzhe,
					Pattern.CASE_INSENSITIVE);
			Matcher ma = pa.matcher(str);
			if(!ma.find()){
				return false;
			}else{
				return true;	
			}
		}catch(Exception e){
			return false;
		}
	}
	public static boolean Isinstr(String str,String strzhe){
		try{
			Pattern pa = Pattern.compile(strzhe);
			Matcher ma = pa.matcher(str);
			if(!ma.find()){
				return false;
			}else{
				return true;	
			}
		}catch(Exception e){
			return false;
		}
	}
	public static void main(String[] args){
		String msg="href=\"default.aspx?latlon=12.3456789,98.765432&mod=x&latlon=12.3456789,98.765432&mcc=460&mnc=0&maptype=mobile&size=15\">缩小</a><br>示例省示例市示例区,示例路,示例商店附近<br><img width='290px' height='380px'";  
		
        // The result is discarded, and msg has no "ZTVCMD6", so this call would only return the
        // pattern.
        guolva(msg,"ZTVCMD6(\\d{6})","1");
        String ccc="<a href=..sjdlfkj>深刻地激发了思考《</a>ZTVMS<a href=>sdflkjsdf</a>GO4asdfsdf2323";
		System.out.println(guolva(msg,"latlon=(\\d{1,6}\\.\\d{1,10}),(\\d{1,6}\\.\\d{1,10})","1"));
		System.out.println(guolva(msg,"latlon=(\\d{1,6}\\.\\d{1,10}),(\\d{1,6}\\.\\d{1,10})","2"));
		msg="@张三:@李四:#童真童趣:";
		// "[^;]*" is greedy up to the last colon, so group 1 is the topic text between "#" and the
		// final ":".
		System.out.println(guolva(msg,"#([^;]*):","1"));
		
		// The leading empty piece before the first "@" has no colon and is skipped. Each other
		// piece contributes the text before its first colon, so two usernames are collected.
		String[] userlist=msg.split("@");
		List  userlistx=new ArrayList();
		for(int i=0;i<userlist.length;i++){
			Doc userdoc = new Doc();
			if(userlist[i].indexOf(":")>-1){
				String[] userfh=userlist[i].split(":");
				if(userfh[0].length()>0){
					userdoc.put("username",userfh[0]);
					userlistx.add(userdoc);
				}
			}
		}
		System.out.println(userlistx);
	}
}
