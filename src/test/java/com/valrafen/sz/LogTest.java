/*
 * Checks LogUtility: the daily site log, settings read through getProperty, MD5 hex digests, and
 * getScoLog, which renders one day's access-log file as an HTML table. scoLog writes five fixed
 * lines to that day's file before each call and passes request parameters built by Requests.with.
 * The expected tables drop the manage page and the stylesheet, escape HTML, and narrow the rows by
 * outside address, page or IP.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.valrafen.sz.ajax.LogUtility;
import com.valrafen.sz.util.StrFormat;

/** Logs. */
public class LogTest {

	/**
	 * The third and fourth lines never appear in the table; the second has a forwarded address and
	 * angle brackets that come out escaped.
	 */
	private static final String[] LINES = {
			"127.0.0.1 - - \"GET /index.jsp HTTP/1.1\" 200",
			"127.0.0.2 - 10.10.0.9 \"GET /news.html?id=<1> HTTP/1.1\" 200",
			"127.0.0.1 - - \"GET /manage/ajax/list.jsp HTTP/1.1\" 200",
			"127.0.0.1 - - \"GET /style.css HTTP/1.1\" 200",
			"127.0.0.3 - - \"GET /news.jsp HTTP/1.1\" 200" };

	private static String scoLog(String... params) throws Exception {
		File file = new File("target/test-data/files/logs/pms_sco_log.2024-03-05.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", LINES).getBytes(StandardCharsets.UTF_8));
		return LogUtility.getScoLog(Requests.with(params));
	}

	private static String row(int i, String line) {
		return "<tr onmousemove=\"tableMove(this);\" onmouseout=\"tableOut(this)\"><td style=\"text-align:left\">" + i + "、" + line + "</td></tr>";
	}

	@Test
	public void logsAndReadsTheDaysAccessLog() throws Exception {
		LogUtility.log("first entry");
		LogUtility.log(new IllegalStateException("broken"), "second entry");
		// The log file name carries today's date from the server clock, so the expected file
		// changes daily.
		String log = new String(Files.readAllBytes(new File("target/site." + StrFormat.getServerTime("yyyy.MM.dd") + ".txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains(": first entry\n"));
		assertTrue(log, log.contains(": second entry\njava.lang.IllegalStateException: broken\n"));
		assertEquals("target/test-data", LogUtility.getProperty("DataPath"));
		assertEquals("target/test-data", LogUtility.getDataDir());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", LogUtility.getMD5Hash("abc"));
		assertEquals("<table cellpadding=\"0\" cellspacing=\"0\">" + row(1, LINES[0])
				+ row(2, "127.0.0.2 - 10.10.0.9 \"GET /news.html?id=&lt;1&gt; HTTP/1.1\" 200") + row(3, LINES[4]) + "</table>",
				scoLog("datestr", "2024-03-05"));
	}

	@Test
	public void filtersTheAccessLog() throws Exception {
		// waibu=1 drops the line that has a second address, leaving the first and last lines.
		String outside = scoLog("datestr", "2024-03-05", "waibu", "1");
		assertTrue(outside, outside.contains(row(1, LINES[0]) + row(2, LINES[4]) + "</table>"));
		String news = scoLog("datestr", "2024-03-05", "pagestr", "news");
		assertTrue(news, news.contains("\">1、127.0.0.2") && news.contains(row(2, LINES[4]) + "</table>"));
		String ip = scoLog("datestr", "2024-03-05", "ipstr", "127.0.0.3");
		assertTrue(ip, ip.endsWith("\"0\">" + row(1, LINES[4]) + "</table>"));
		// A day with no file returns a message naming the path it looked for.
		assertEquals("找不到日志文件target/test-data/files/logs/pms_sco_log.2024-03-06.txt", scoLog("datestr", "2024-03-06"));
	}

	@Test
	public void logsToStandardErrorWithoutSettings() throws Exception {
		String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++) {
			urls[i] = new File(path[i]).toURI().toURL();
		}
		// Hides conf.properties and uses the platform loader as parent, so LogUtility loads afresh
		// with no settings and still has to log to standard error.
		ClassLoader noSettings = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()) {
			public URL getResource(String name) {
				return name.equals("conf.properties") ? null : super.getResource(name);
			}
		};
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			Class.forName(LogUtility.class.getName(), true, noSettings).getMethod("log", String.class).invoke(null, "no settings");
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString(), out.toString().contains(": no settings"));
	}

	@Test
	public void md5KeepsLeadingZeros() {
		// A digest that begins with a zero checks that hex formatting keeps leading zeros.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", LogUtility.getMD5Hash("a"));
	}
}
