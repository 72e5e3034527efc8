/*
 * Holds one lazily created instance around an Ehcache CacheManager built from /ehcache.xml on the
 * classpath, and offers put, get, remove and a JSON view over named caches. Each method looks its
 * cache up by name on every call and catches any exception, printing it and returning null, a
 * false flag or nothing instead of throwing. getJson builds on get, so a missing key, a missing
 * cache and an error all give catchType false.
 */
package com.valrafen.sz.util;

import java.net.URL;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.json.JSONObject;

/**EhCache是一个纯Java的进程内缓存框架，具有快速、精干等特点，是Hibernate中默认的CacheProvider。
 * Ehcache是一种广泛使用的java分布式缓存，用于通用缓存；Hibernate中的二级缓存；Spring缓存；
 * 支持REST和SOAP api混合缓存；支持多种缓存策略。
 */
public class EHCatchBase { 

	/*
	 * ehcache.xml文件路径
	 */
	private static final String path="/ehcache.xml";
	
	private URL url;
	
	private CacheManager manager;

    private static EHCatchBase ehCache;

    /**
     * Creates a new instance of EHCatchBase
     */
    private EHCatchBase(String path) {
    	try{
    		// The leading slash resolves the path from the classpath root; if creation fails, the
    		// trace is printed and manager stays null, so later calls fall into their own catch
    		// blocks.
    		url=this.getClass().getResource(path);
    		manager=CacheManager.create(url);
    	}catch(Exception e){
			e.printStackTrace();
    	}
    }

    
    /**
     * Created on the first call, and the same object is returned afterwards.
     */
    public static EHCatchBase getInstance(){
		try {
			if (ehCache == null)
				ehCache = new EHCatchBase(path);
			return ehCache;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    
    public void put(String cacheName, String key, Object value) {
		try{
			Cache cache = manager.getCache(cacheName);
			Element element = new Element(key, value);
			cache.put(element);  
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    
	public Object get(String cacheName, String key) {
		try {
			Cache cache = manager.getCache(cacheName);
			Element element = cache.get(key);
			// Returns the stored object itself, or null when the key is absent.
			return element == null ? null : element.getObjectValue();
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	public JSONObject getJson(String cacheName,String key) {
		JSONObject backjson=new JSONObject();
		try{
			Object o=get(cacheName,key);
			if(o==null){
				backjson.put("catchType", false);
				backjson.put("catchObject", "");
				return backjson;
			}
			backjson.put("catchType", true);
			// The value is stored as its toString text, not as the object.
			backjson.put("catchObject", o.toString());
			return backjson;
		}catch (Exception e) {
			e.printStackTrace();
			backjson.put("catchType", false);
			backjson.put("catchObject", "");
			return backjson;
		}
	}
	
	
	public Cache get(String cacheName) {
		try {
			return manager.getCache(cacheName);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void remove(String cacheName) {
		try {
			// Removes the whole named cache from the manager, not just its entries.
			manager.removeCache(cacheName);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void remove(String cacheName, String key) {
		try {
			Cache cache = manager.getCache(cacheName);
			cache.remove(key);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		try{
			EHCatchBase eb=EHCatchBase.getInstance();
			eb.put("demoCache", "abc", "123");
			System.out.println(eb.get("demoCache", "abc").toString());
			System.out.println(eb.getJson("demoCache", "abc").toString());
			// A second put under the same key replaces the earlier value.
			eb.put("demoCache", "abc", "567");
			System.out.println(eb.get("demoCache", "abc").toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
