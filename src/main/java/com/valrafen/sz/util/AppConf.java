package com.valrafen.sz.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath中的 /conf.properties
 * The site's settings, read once from /conf.properties on the classpath.
 */
public class AppConf {

	/**
	 * Built once when the class loads, so the file is read once and later edits to it are not
	 * picked up.
	 */
	private static AppConf conf = new AppConf();
	private Properties props = new Properties();

	private AppConf() {
		InputStream is = getClass().getResourceAsStream("/conf.properties");
		try {
			// With no such file the stream is null and load throws; the message is printed and
			// every get then returns null.
			props.load(is);
			is.close();
		} catch (Exception e) {
			System.err.println("不能读取属性文件. 请确保conf.properties在CLASSPATH指定的路径中");
		}
	}

	public static AppConf getconf() {
		return conf;
	}

	/**
	 * 取配置项, 没有时返回null
	 */
	public String get(String key) {
		return props.getProperty(key);
	}
}
