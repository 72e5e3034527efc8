/*
 * Collects static helpers used across the application. They build meta-refresh redirect HTML, read
 * and write GBK text files, and map user names and ids to hashed directory paths. They also fill
 * "??" slots in SQL text, assemble parameterized UPDATE and INSERT statements from a Doc's
 * entries, and do small date, zodiac and letter conversions. The methods stand alone, except that
 * replaceSQL substitutes the "??" table slot that selectToUpdate and selectToInsert emit, and
 * getSerialNum pairs with decodeSerial over Base64Codec. The only mutable shared state is the
 * static count field, touched only by getSerialNum.
 */
package com.valrafen.sz.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

public class Util {
	/**
	 * Cycles through 1 to 10: getSerialNum resets it to 0 once it exceeds 9 and then increments
	 * it, but the serial string does not include it.
	 */
	private static int count = 0;
	/**
	 * Western sun signs starting with Aquarius; getZodiac picks the index from month/day ranges
	 * that start at month 1, day 20.
	 */
	private static final String[] ZODIAC = { "水瓶", "双鱼", "白羊", "金牛", "双子",
			"巨蟹", "狮子", "处女", "天秤", "天蝎", "人马", "摩羯" };
	private static final int BASEYEAR = 1804; // 生肖以地支鼠属起始
	/**
	 * The twelve animals in cycle order, indexed by getZodiacCn from the year's offset to
	 * BASEYEAR.
	 */
	private static final String[] ZODIAC_CN = { "鼠", "牛", "虎", "兔", "龙", "蛇",
			"马", "羊", "猴", "鸡", "狗", "猪" };

	/**
	 * Joins the java.sql.Date and Time renderings of one instant, giving yyyy-mm-dd hh:mm:ss in
	 * the JVM's default time zone.
	 */
	public static String getDateTime() {
		long t = System.currentTimeMillis();
		Date date = new Date(t);
		Time time = new Time(t);
		return date.toString() + " " + time.toString();
	}

	public static String redirect(String url, String msg, int code) {
		if (msg != null) {
			try {
				// Percent-encodes the message as GBK so it can travel as a query parameter; if
				// encoding fails the raw text is kept, and a null msg is concatenated as the
				// literal text null.
				msg = URLEncoder.encode(msg, "GBK");
			} catch (Exception e) {
			}
		}
		// A refresh delay of 0 sends the browser to url at once, with msg and code appended as
		// query parameters.
		String result = "<META HTTP-EQUIV=REFRESH CONTENT=\"0;URL=" + url
				+ "?msg=" + msg + "&code=" + code + "\">";
		return result;
	}

	public static String redirect(String url, String msg) {
		if (msg != null) {
			try {
				msg = URLEncoder.encode(msg, "GBK");
			} catch (Exception e) {
			}
		}
		String result = "<META HTTP-EQUIV=REFRESH CONTENT=\"0;URL=" + url
				+ "?msg=" + msg + "\">";
		return result;
	}

	public static String redirect(String url) {
		String result = "<META HTTP-EQUIV=REFRESH CONTENT=\"0;URL=" + url
				+ "\">";
		return result;
	}

	public static void writeTxtFile(String filename, String content,
			boolean append) {
		try {
			// With append true the bytes go to the end of an existing file, otherwise the file is
			// truncated; any failure is only printed, so the caller gets no signal.
			FileOutputStream os = new FileOutputStream(filename, append);
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(os,
					"GBK"));
			out.write(content);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readTxtFile(String name) {
		File ft = new File(name);

		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = new FileInputStream(ft);
			BufferedReader in = new BufferedReader(new InputStreamReader(is,
					"GBK"));

			String aline = "";
			while ((aline = in.readLine()) != null) {
				// readLine strips the terminator, so every line is re-ended with \n whatever the
				// file used, and a last line without a newline gains one.
				sb.append(aline + "\n");
			}
			is.close();
		} catch (Exception e) {
		}
		// Exceptions are swallowed, so a missing file gives "" and a failure midway returns what
		// was read so far.
		return sb.toString();
	}

	public static String getUserUri(String username) {
		if (username == null)
			return null;
		String filename = "/home/userdata/"
				+ (char) username.hashCode() % 1000 + "/";
		try {
			File ft = new File(filename);
			if (!ft.exists()) {
				ft.mkdirs();
			}
		} catch (Exception e) {
			return null;
		}
		// Only the bucket directory is created, not this returned path; null comes back if
		// creating the directory throws.
		return filename + username;
	}

	// 根据字符长度截取字符串
	public static String subString(String text, int len) {
		// len counts double-width units: chars below 0xFF cost 1 and others cost 2. With len 2 the
		// budget is 4, so "ab中文" costs a=1, b=2, 中=4, and 文 would reach 6, giving "ab中".
		len *= 2;
		StringBuffer sb = new StringBuffer();
		int counter = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0xff) {
				counter++;
			} else {
				counter += 2;
			}
			if (counter > len)
				break;
			sb.append(c);
		}
		return sb.toString();
	}

	public static String getSerialNum() {
		if (count > 9)
			count = 0;
		long l = System.currentTimeMillis();
		// The serial is the current millisecond time encoded by Base64Codec, so two calls in the
		// same millisecond return the same string.
		String serialStr = Base64Codec.encode(l);
		count++;
		return serialStr;
	}

	/**
	 * Turns a getSerialNum string back into its millisecond timestamp through Base64Codec.decode.
	 */
	public static long decodeSerial(String serialStr) {
		return Base64Codec.decode(serialStr);
	}
	
	public static String getHashPath(String text) {
		// Three hex levels give at most 4096 distinct leaf directories.
		return hashToPath(text, 3);
	}

	public static String hashToPath(String id, int levels) {
		StringBuffer sb = new StringBuffer();
		sb.append(id);
		// The reversed string's hashCode, written in hex, supplies one directory per leading hex
		// digit: hex "1a2b3c" with levels 3 gives "/1/a/2/".
		sb.reverse();
		int h = sb.toString().hashCode();
		StringBuffer hex = new StringBuffer();
		hex.append(Integer.toHexString(h));
		StringBuffer result = new StringBuffer();
		// A short hex (a small hash) is left-padded with '0' to at least levels digits, so a hash
		// of 0 gives "/0/0/0/" for three levels.
		while (hex.length() < levels) {
			hex.insert(0, '0');
		}
		for (int i = 0; i < levels; i++) {
			result.append('/');
			result.append(hex.charAt(i));
		}
		result.append('/');
		return result.toString();
	}

	/**
	 * 获取用户的IP地址
	 */
	public static String getIp(HttpServletRequest request) {
		// When an X-Forwarded-For header is present its raw value is returned, which may be a
		// comma-separated chain of addresses; otherwise the socket peer address is used.
		if (request.getHeader("X-Forwarded-For") != null) {
			return request.getHeader("X-Forwarded-For");
		}
		return request.getRemoteAddr();
	}

	// 替换sql语句中的"??";
	public static String replaceSQL(String src, String[] values) {
		int i = 0;
		while (true) {
			// Each pass replaces the leftmost "??" with the next value. When the values run out
			// the last one fills every remaining slot, so "?? ?? ??" with {a,b} becomes "a b b".
			// An empty array throws at the first slot.
			int p = src.indexOf("??");
			if (p == -1) {
				return src;
			}
			// quoteReplacement keeps $ and \ in a value literal instead of letting them act as
			// group references.
			src = src.replaceFirst("\\?\\?", Matcher.quoteReplacement(values[i]));
			if (i < values.length - 1)
				i++;
		}
	}

	// 替换sql语句中的"??";
	public static String replaceSQL(String src, String value) {
		// With one value the index never moves past 0, so that value fills every "??".
		return replaceSQL(src, new String[] { value });
	}

	/**
	 * 将map里的各项组合成更新语句
	 */
	public static void selectToUpdate(Doc doc, Object[] out) {
		// An empty Doc returns without touching out, so out[0] and out[1] keep whatever the caller
		// put there.
		if (doc.size() == 0)
			return;
		Iterator entryIter = doc.entrySet().iterator();
		List values = new ArrayList();
		StringBuffer sb = new StringBuffer();
		// The table is left as "??" for replaceSQL, and each column gets a JDBC '?' bound from
		// out[1] in the same entry order: {a=1,b=2} gives "UPDATE ?? SET a=?,b=? " with values
		// [1,2].
		sb.append("UPDATE ?? SET ");

		boolean firstField = true;
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIter.next();
			if (firstField) {
				sb.append(entry.getKey().toString());
				sb.append("=?");
				firstField = false;
			} else {
				sb.append(",");
				sb.append(entry.getKey().toString());
				sb.append("=?");
			}
			values.add(entry.getValue());
		}
		sb.append(' ');
		// out needs at least two slots: the SQL text, which ends in a space so a following clause
		// can be concatenated, and the list of bind values.
		out[0] = sb.toString();
		out[1] = values;
	}

	/**
	 * 将map里的各项组合成插入语句
	 */
	public static void selectToInsert(Doc doc, Object[] out) {
		if (doc.size() == 0)
			return;
		Iterator entryIter = doc.entrySet().iterator();
		List values = new ArrayList();
		StringBuffer sbField = new StringBuffer();
		StringBuffer sbValue = new StringBuffer();
		// Column names and placeholders are built in one pass in two buffers so they line up:
		// {a=1,b=2} yields "INSERT INTO ?? (a,b) VALUES (?,?) " and values [1,2].
		sbField.append("INSERT INTO ?? (");
		sbValue.append("(");

		boolean firstField = true;
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIter.next();

			if (firstField) {
				sbField.append(entry.getKey().toString());
				sbValue.append("?");
				firstField = false;
			} else {
				sbField.append(",");
				sbField.append(entry.getKey().toString());
				sbValue.append(",?");
			}
			values.add(entry.getValue());
		}
		sbValue.append(')');
		sbField.append(')');
		sbField.append(" VALUES ");
		sbField.append(sbValue);
		sbField.append(' ');

		out[0] = sbField.toString();
		out[1] = values;
	}
	
	
	/**
	 * Each range check overwrites value, and the check after it clears value when the day exceeds
	 * that month's length, so month 2, day 30 gives "", as does a month outside 1-12.
	 * getZodiac(10, 8) falls in month 10, days 1-22, and returns ZODIAC[8].
	 */
	public static String getZodiac(int month, int date) {
		String value = "";
        if ((month == 1 && date >= 20) || (month == 2 && date <= 18))
            value = ZODIAC[0];
        if (month == 1 && date > 31)
            value = "";
        if ((month == 2 && date >= 19) || (month == 3 && date <= 20))
            value = ZODIAC[1];
        if (month == 2 && date > 29)
            value = "";
        if ((month == 3 && date >= 21) || (month == 4 && date <= 19))
            value = ZODIAC[2];
        if (month == 3 && date > 31)
            value = "";
        if ((month == 4 && date >= 20) || (month == 5 && date <= 20))
            value = ZODIAC[3];
        if (month == 4 && date > 30)
            value = "";
        if ((month == 5 && date >= 21) || (month == 6 && date <= 21))
            value = ZODIAC[4];
        if (month == 5 && date > 31)
            value = "";
        if ((month == 6 && date >= 22) || (month == 7 && date <= 22))
            value = ZODIAC[5];
        if (month == 6 && date > 30)
            value = "";
        if ((month == 7 && date >= 23) || (month == 8 && date <= 22))
            value = ZODIAC[6];
        if (month == 7 && date > 31)
            value = "";
        if ((month == 8 && date >= 23) || (month == 9 && date <= 22))
            value = ZODIAC[7];
        if (month == 8 && date > 31)
            value = "";
        if ((month == 9 && date >= 23) || (month == 10 && date <= 22))
            value = ZODIAC[8];
        if (month == 9 && date > 30)
            value = "";
        if ((month == 10 && date >= 23) || (month == 11 && date <= 21))
            value = ZODIAC[9];
        if (month == 10 && date > 31)
            value = "";
        if ((month == 11 && date >= 22) || (month == 12 && date <= 21))
            value = ZODIAC[10];
        if (month == 11 && date > 30)
            value = "";
        // This range wraps the year end, covering month 12 from day 22 through month 1, day 19, so
        // a month-1 result depends on both this check and the first one.
        if ((month == 12 && date >= 22) || (month == 1 && date <= 19))
            value = ZODIAC[11];
        if (month == 12 && date > 31)
            value = "";
        return value;
	}
	
	public static String getZodiacCn(int year) {
		// 1804 is taken as a rat year, so the offset modulo 12 indexes ZODIAC_CN: 2000 - 1804 =
		// 196, and 196 % 12 = 4 gives 龙. A year before 1804 gives a negative remainder, and the
		// lookup throws.
		int s = year - BASEYEAR;
		return ZODIAC_CN[s % 12];
	}
	
	public static String[] parseCity(String id) {
		String[] strs = new String[2];
		if (id == null) {
			strs[0] = "";
			strs[1] = "";
			return strs;
		}
		if (id.lastIndexOf(".")!=-1) {
			// Splits only at the last dot: "a.b.c" gives ["a.b","c"], a string with no dot gives
			// [id,""], and null gives two empty strings.
			strs[0] = id.substring(0, id.lastIndexOf("."));
			strs[1] = id.substring(id.lastIndexOf(".")+1);
		} else {
			strs[0] = id;
			strs[1] = "";
		}
		return strs;
	}
	
	public static String[] getYMD(long times) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(times);
		String[] ymd = new String[3];
		ymd[0] = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the +1; the fields use the default time zone and are
		// not zero-padded.
		ymd[1] = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		ymd[2] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		return ymd;
	}
	
	/**
	 * 选定值是否在一个定义的区间内
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		// The larger of min and current equals the smaller of current and max only when min <=
		// current <= max. For example, (5,1,10) compares 5 with 5, while (0,1,10) compares 1 with
		// 0. When min > max the result is false.
		if (Math.max(min, current) == Math.min(current, max)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 字母与阿拉伯数字之间的转换
	 */
	public static int letterToNum(String input) {
		int s=0;
		for (byte b:input.getBytes()) {
			// Each pass overwrites s, so only the last byte in the default charset counts: "c"
			// (99) gives 3, "abc" also gives 3, and empty input gives 0.
			s = (b-96);
		}
		return s;
	}
	public static String numToLetter(String input) {
		String s="";
		for (byte b:input.getBytes()) {
			// Works on the last byte only: "3" is 51, plus 48 makes 99, giving "c"; empty input
			// gives "".
			s =String.valueOf(((char)(b+48)));
		}
		return s;
	}
	public static void main(String[] args) throws Exception {
		// Prints the sign for month 10, day 8 as a quick manual check.
		System.out.println(getZodiac(10,8));
	}
}
