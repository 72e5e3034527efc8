/*
 * Returns the current server time as text formatted by the given SimpleDateFormat pattern.
 */
package com.valrafen.sz.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class  StrFormat {
	
	public static String getServerTime(String fmt)
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		String timestamp = sdf.format(date);
		return timestamp;		
	}
}
