/*
 * Loads /conf.properties once, when the class is first used, into a single instance whose
 * properties and log writer back all the static methods. Log lines are appended with auto-flush to
 * a dated file named from the LogFile property. They go to standard error when the properties or
 * the file cannot be opened. It also hashes strings with MD5 and renders one day's access log as
 * an HTML table filtered by request parameters.
 */
package com.valrafen.sz.ajax;

import com.valrafen.sz.util.AppConf;
import com.valrafen.sz.util.RequestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * 日志和调试消息记录类
 */
public class LogUtility {

	private static LogUtility _instance = new LogUtility();
	private Properties _props; // properties
	/**
	 * Every return path of init sets this, either to the file or to standard error.
	 */
	private PrintWriter _log; // log file

	private LogUtility() {
		init();
	}

	private void init() {

		InputStream is = getClass().getResourceAsStream("/conf.properties");

		_props = new Properties();
		try {
			// A missing resource leaves is null, which load rejects, so that case also takes the
			// standard-error fallback and leaves _props empty, making getProperty return null.
			_props.load(is);
			is.close();
		} catch (Exception e) {
			System.err.println("不能读取属性文件. 请确保conf.properties在CLASSPATH指定的路径中");
			_log = new PrintWriter(System.err, true);
			return;
		}
		String logFile = _props.getProperty("LogFile", "untitled.log");

		// The date is fixed when the class loads, so a long-running process keeps writing to that
		// day's file.
		logFile += "." + RequestUtil.Get_Date("now", "YY04.MM.DD") + ".txt";
		try {
			_log = new PrintWriter(new FileWriter(logFile, true), true);
		} catch (IOException e) {
			System.err.println("无法打开日志文件:  " + logFile);
			_log = new PrintWriter(System.err, true);
		}
	}

	public static String getProperty(String key) {
		return _instance._props.getProperty(key);
	}

	public static void system(String msg) {
		System.out.println(new Date() + ": " + msg);
	}

	public static void log(String msg) {
		_instance._log.println(new Date() + ": " + msg);
	}

	public static void log(Throwable e, String msg) {
		_instance._log.println(new Date() + ": " + msg);
		e.printStackTrace(_instance._log);
	}

	public static String getMD5Hash(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] messageDigest = md.digest(input.getBytes());
			BigInteger number = new BigInteger(1, messageDigest);
			String md5 = number.toString(16);

			// BigInteger drops leading zero digits, so the hex text is padded back to the 32
			// characters of a 128-bit digest.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}

			return md5;
		} catch (NoSuchAlgorithmException e) {
			log("MD5:" + e.getMessage());
			return null;
		}
	}

	public static String getDataDir() {
		return getProperty("DataPath");
	}

	public static String getScoLog(HttpServletRequest request) {
		try {
			RequestUtil ru = new RequestUtil(request);

			String datestr = ru.getString("datestr");
			if (datestr.equals("")) {
				datestr = "now";
			}
			datestr = RequestUtil.Get_Date(datestr, "YY04-MM-DD");
			String pagestr = ru.getString("pagestr");
			int waibu = ru.getInt("waibu");
			String ipstr = ru.getString("ipstr");

			String encoding = "UTF-8";
			File file = new File(AppConf.getconf().get("Filepath") + "/logs/pms_sco_log." + datestr + ".txt");

			StringBuffer backstr = new StringBuffer("<table cellpadding=\"0\" cellspacing=\"0\">");
			int i = 1;
			// A missing file returns a message naming the path instead of a table.
			if (file.isFile() && file.exists()) {
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTXT = null;
				while ((lineTXT = bufferedReader.readLine()) != null) {
					lineTXT = lineTXT.trim();
					// Only lines mentioning .jsp or .html are kept, minus those under
					// /manage/ajax/; with waibu 1, lines containing "- 10.10." are dropped too.
					if (lineTXT.indexOf(".jsp") > -1 || lineTXT.indexOf(".html") > -1) {
						if (lineTXT.indexOf("/manage/ajax/") < 0) {
							if (waibu == 1 && lineTXT.indexOf("- 10.10.") > -1) {
								continue;
							}
							// Lines that lack a non-empty pagestr are skipped.
							if (pagestr.equals("") || lineTXT.indexOf(pagestr) > -1) {
								// An empty pagestr lets every line reach this point; an empty
								// ipstr then keeps them all, otherwise the line must contain
								// ipstr.
								if (!ipstr.equals("") && lineTXT.indexOf(ipstr) < 0) {
									continue;
								}
								// 日志内容转义后再输出到页面
								backstr.append("<tr onmousemove=\"tableMove(this);\" onmouseout=\"tableOut(this)\"><td style=\"text-align:left\">"
										+ i + "、" + lineTXT.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</td></tr>");
								// Kept lines are numbered from 1 in output order.
								i++;
							}
						}
					}

				}
				backstr.append("</table>");
				read.close();
				return backstr.toString();
			} else {
				return "找不到日志文件" + AppConf.getconf().get("Filepath") + "/logs/pms_sco_log." + datestr + ".txt";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
