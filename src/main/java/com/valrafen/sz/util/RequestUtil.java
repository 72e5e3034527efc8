/*
 * Wraps one HttpServletRequest and turns its parameters into typed values, with most getters
 * returning a caller-supplied or zero default instead of throwing. The getters go through the two
 * private getPost overloads. The one-argument form maps an absent parameter or the literal text
 * "null" to "", and the parsers then reject that "". The filter form throws on an absent parameter
 * and can HTML-escape through StringUtil. The static helpers make random digit strings, format
 * numbers, and render date text into token patterns; getid combines Getrandom and Get_Date.
 */
package com.valrafen.sz.util;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;

public class RequestUtil {
	
	public static boolean chchars =false;

	private HttpServletRequest req = null;
    public RequestUtil(HttpServletRequest request,String requestmode) {
    	this.req=request;
    }
    public RequestUtil(HttpServletRequest request) {
    	this.req=request;
    }
	/**
	 * An absent parameter becomes "", which Integer.parseInt rejects, so normal is returned; the
	 * value is trimmed first, so " 12 " gives 12, while "abc" or "12.5" gives normal.
	 */
	public int getInt(String paramname,int normal) {
		try{
			return Integer.parseInt(getPost(paramname));
		}catch(Exception e){
			return normal;
		}
	}
	
	public int getInt(String paramname) {
		try{
			return Integer.parseInt(getPost(paramname));
	    }catch(Exception e){
		    return 0;
	    }
     }	

	/**
	 * An absent parameter, a blank value or the literal "null" all reach here as "", so each
	 * yields normal.
	 */
	public String getString(String paramname, String normal) {
		try {
			String values = getPost(paramname);
			if (values == null || values.equals("")) {
				values = normal;
			}
			return values;
		} catch (Exception e) {
			return normal;
		}
	}

	public String getString(String paramname) {
		try {
			return getPost(paramname);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Unlike the two-argument overload, only an absent parameter yields normal, because the filter
	 * getPost throws only then; a present but empty value returns "", and the text "null" is kept.
	 */
	public String getString(String paramname,String normal, boolean filter) {
		try {
			return getPost(paramname, filter);
		} catch (Exception e) {
			return normal;
		}
	}

	public String getString(String paramname, boolean filter) {
		try {
			return getPost(paramname, filter);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Joins every submitted value with bare commas, so ["a","b"] gives "a,b" and no values give
	 * ""; trim only affects the two ends of the joined string.
	 */
	public String getCheckBox(String paramname) {
		try { 
				String[] paramValues = req.getParameterValues(paramname);
				String result = "";
			    if (paramValues != null) { 
			        for (int i = 0; i < paramValues.length; i++) {
			        	if (i == 0) {
			        		result = paramValues[i];
			        	} else {
			                result += "," + paramValues[i];
			        	} 
			        } 
			    } 
			    return result.trim();
		} catch (Exception e) {
			return "";
		}
	}
	
	public String getCheckBox(String paramname, boolean filter) {
		try { 
				String[] paramValues = req.getParameterValues(paramname);
				String result = "";
			    if (paramValues != null) { 
			        for (int i = 0; i < paramValues.length; i++) {
			        	if (i == 0) {
			        		result = paramValues[i];
			        	} else {
			                result += "," + paramValues[i];
			        	} 
			        } 
			    }
			    // Escaping runs on the joined string, after the commas are added.
			    if (filter) {
			    	result = StringUtil.htmlSpecialChars(result);
			    }
			    return result.trim();
		} catch (Exception e) {
			return "";
		}
	}
	
	public String getCheckBox(String paramname, String normal, boolean filter) {
		try { 
				String[] paramValues = req.getParameterValues(paramname);
				// Starting from normal means an absent parameter returns normal, but it still goes
				// through the filter and trim steps below.
				String result = normal;
			    if (paramValues != null) { 
			        for (int i = 0; i < paramValues.length; i++) {
			        	if (i == 0) {
			        		result = paramValues[i];
			        	} else {
			                result += "," + paramValues[i];
			        	} 
			        } 
			    }
			    if (filter) {
			    	result = StringUtil.htmlSpecialChars(result);
			    }
			    return result.trim();
		} catch (Exception e) {
			return normal;
		}
	}

	public long getLong(String paramname, long normal) {
		try {
			return Long.parseLong(getPost(paramname));
		} catch (Exception e) {
			return normal;
		}
	}

	/**
	 * The overloads without a default print a stack trace for an absent parameter too, since the
	 * "" from getPost fails to parse.
	 */
	public long getLong(String paramname) {
		try {
			return Long.parseLong(getPost(paramname));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Double.parseDouble also accepts forms such as "1e3" and "NaN".
	 */
	public double getDouble(String paramname, double normal) {
		try {
			return Double.parseDouble(getPost(paramname));
		} catch (Exception e) {
			return normal;
		}
	}

	public double getDouble(String paramname) {
		try {
			return Double.parseDouble(getPost(paramname));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public float getFloat(String paramname, float normal) {
		try {
			return Float.parseFloat(getPost(paramname));
		} catch (Exception e) {
			return normal;
		}
	}

	public float getFloat(String paramname) {
		try {
			return Float.parseFloat(getPost(paramname));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Matches substrings after lowercasing, so "TRUE", "10", "none" and "yesterday" all count as
	 * true; "no" and an absent parameter ("") are false.
	 */
	public boolean getBoolean(String paramname) {
		try {
			String param = getPost(paramname).toLowerCase();
			if (param.indexOf("y") > -1 || param.indexOf("on") > -1
					|| param.indexOf("true") > -1 || param.indexOf("1") > -1
					|| param.indexOf("yes") > -1) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Same substring rule as getBoolean, with the result given as 1 or 0.
	 */
	public int getBooleanInt(String paramname) {
		try {
			String param = getPost(paramname).toLowerCase();
			if (param.indexOf("y") > -1 || param.indexOf("on") > -1
					|| param.indexOf("true") > -1 || param.indexOf("1") > -1
					|| param.indexOf("yes") > -1) {
				return 1;
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	public boolean isPost() {
		// Any method name starting with "P" counts, so POST, PUT and PATCH all return true.
		if (this.req.getMethod().startsWith("P")) {
			return true;
		}
		return false;
	}

	/**
	 * Throwing on an absent parameter is what sends the filter overloads to their default;
	 * escaping happens before the trim.
	 */
	private String getPost(String paramname, boolean filter) throws Exception {
		String s = req.getParameter(paramname);
	    if(s ==null){throw new Exception();}
		if (filter) {
			s = StringUtil.htmlSpecialChars(s);
		}
		return (s.trim());
	}

	private String getPost(String paramname) throws Exception {
		String s = req.getParameter(paramname);
		if (s != null && !s.equals("null")) {
			return (s.trim());
		} else {
			return "";
		}
	}
	/**
	 * Returns the raw values, untrimmed and unescaped, and null when the parameter is absent.
	 */
	public String[] getStrings(String paramname) {
		return req.getParameterValues(paramname);
	}
	
	/**
	 * Returns the X-Forwarded-For header verbatim, which may list several comma-separated
	 * addresses, and otherwise the socket peer address.
	 */
	public String getIps() {
		if (req.getHeader("X-Forwarded-For") != null)
			return req.getHeader("X-Forwarded-For");
		return req.getRemoteAddr();
	}
	
	
	/**
	 * t is 10^i, so Math.round(random*t) lies in 0..t, and draws shorter than i digits are
	 * retried; for i=3, accepted results are 100..999 or occasionally "1000". t stays within long
	 * only up to i=18, and i<=0 returns a single draw.
	 */
	public static String Getrandom(int i) {
		try {
			long t = 10;
			for (int j = 1; j < i; j++) {
				t = t * 10;
			}
			String str = String
					.valueOf(Math.round(Math.random() * t));
			while (str.length() < i) {
				str = String.valueOf(Math
						.round(Math.random() * t));
			}
			return str;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Starts from a 9-digit random fallback, which is kept if any later step throws.
	 */
	public static int getid() {
		int ymd = Integer.parseInt(Getrandom(9));
		try {
			// "YY02DD" gives four digits; for year 2024, day 5, this is "2405", then
			// substring(1,4) gives "405", and six random digits give a 9-digit int such as
			// 405123456.
			String nowday = Get_Date("now", "YY02DD");
			nowday = nowday.substring(1, 4);
			nowday = nowday + Getrandom(6);
			// If Getrandom(6) returns its 7-digit edge case, the 10-digit result can exceed
			// Integer.MAX_VALUE; parseInt then throws and the fallback is kept.
			ymd = Integer.parseInt(nowday);
		} catch (Exception e) {
		}
		return ymd;
	}

	/**
	 * Parses the argument text itself, not a request parameter.
	 */
	public static int getIntx(String paramname, int normal) {
		try {
			return Integer.parseInt(paramname);
		} catch (Exception e) {
			return normal;
		}
	}

	/**
	 * normal is a DecimalFormat pattern, e.g. "3.14159" with "0.00" gives "3.14"; text that is not
	 * a number is returned unchanged.
	 */
	public static String getIntx(String paramname, String normal) {
		try{
			double money =Double.parseDouble(paramname);
			DecimalFormat df = new DecimalFormat(normal);
			return df.format(money);
		}catch(Exception e){
			return paramname;
		}
	}


	public static String Get_Date(String f_getDate, String f_datestyle) {
		try {
			if (f_getDate == null || f_getDate.equals("")) {
				return "";
			}
			DateUtil datex = new DateUtil();
			if (f_getDate.equals("now")) f_getDate = datex.getCurTime();

			// Any text containing 1900-01-01 is rendered as "".
			if (f_getDate.indexOf("1900-01-01") > -1)return "";
						
			// Each field's pattern requires all the earlier fields, and Ubb.guolva gets a group
			// number; whatever it returns is parsed by getIntx, so missing or non-numeric fields
			// become 0.
			int year = getIntx(
					Ubb.guolva(f_getDate, "(\\d{4})","1"), 0);
					int month = getIntx(
					Ubb.guolva(f_getDate, "([0-9]{4})-([0-9]{1,2})","2"), 0);
					int day = getIntx(Ubb.guolva(f_getDate,
					"([0-9]{4})-([0-9]{1,2})-([0-9]{1,2})","3"), 0);
					int hour = getIntx(Ubb.guolva(f_getDate,
					"([0-9]{4})-([0-9]{1,2})-([0-9]{1,2}) ([0-9]{1,2})","4"), 0);
					int minute = getIntx(
					Ubb.guolva(f_getDate, "([0-9]{4})-([0-9]{1,2})-([0-9]{1,2}) ([0-9]{1,2}):([0-9]{1,2})","5"), 0);
					int second = getIntx(Ubb.guolva(f_getDate,
					"([0-9]{4})-([0-9]{1,2})-([0-9]{1,2}) ([0-9]{1,2}):([0-9]{1,2}):([0-9]{1,2})","6"), 0);
			
			DateUtil date = new DateUtil();
			date.set(year, month, day, hour, minute, second);
			
			  String tmp_f_datestyle = f_datestyle;
			  // Presence is tested on the original style, but replacements build up in
			  // tmp_f_datestyle. "YY04-MM-DD HH:MI:SS" for 2024-3-5 9:07:00 gives "2024-03-05
			  // 09:07:00". YY02 needs a year of at least four digits, or substring throws and ""
			  // is returned.
			  if (f_datestyle.indexOf("YY02") > -1) {
			    tmp_f_datestyle = tmp_f_datestyle.replaceAll("YY02", String
			        .valueOf(date.getYear()).substring(2, 4));
			  }
			  if (f_datestyle.indexOf("YY04") > -1) {
			    tmp_f_datestyle = tmp_f_datestyle.replaceAll("YY04", String
			        .valueOf(date.getYear()));
			  }
			  
			  if (f_datestyle.indexOf("MM") > -1) {
			    if (date.getMonth() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("MM", "0" + String
			          .valueOf(date.getMonth()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("MM", String
			          .valueOf(date.getMonth()));
			    }
			  }
			  // 1M and 1D give unpadded values, so "1M/1D" renders as "3/5".
			  if (f_datestyle.indexOf("1M") > -1) {
			    if (date.getMonth() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("1M", String
			          .valueOf(date.getMonth()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("1M", String
			          .valueOf(date.getMonth()));
			    }
			  }
			  if (f_datestyle.indexOf("DD") > -1) {
			    if (date.getDay() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("DD", "0" + String
			          .valueOf(date.getDay()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("DD", String
			          .valueOf(date.getDay()));
			    }
			  }
			  if (f_datestyle.indexOf("1D") > -1) {
			    if (date.getDay() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("1D", String
			          .valueOf(date.getDay()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("1D", String
			          .valueOf(date.getDay()));
			    }
			  }
			  if (f_datestyle.indexOf("HH") > -1) {
			    if (date.getHour() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("HH", "0" + String
			          .valueOf(date.getHour()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("HH", String
			          .valueOf(date.getHour()));
			    }
			  }
			  if (f_datestyle.indexOf("MI") > -1) {
			    if (date.getMinute() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("MI", "0" + String
			          .valueOf(date.getMinute()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("MI", String
			          .valueOf(date.getMinute()));
			    }
			  }
			  if (f_datestyle.indexOf("SS") > -1) {
			    if (date.getSecond() < 10) {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("SS", "0" + String
			          .valueOf(date.getSecond()));
			    } else {
			      tmp_f_datestyle = tmp_f_datestyle.replaceAll("SS", String
			          .valueOf(date.getSecond()));
			    }
			  }
			
			  return tmp_f_datestyle;
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
			  return "";
	}

	/**
	 * Returns the raw referer header, or null when the request has none.
	 */
	public String  referer(){
		return this.req.getHeader("referer");
	}
	
	/**
	 * Reads any header by the given name, returning null if absent.
	 */
	public String getheard(String tt){
		return this.req.getHeader(tt);
	}
}
