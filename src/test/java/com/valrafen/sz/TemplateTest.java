/*
 * Renders Velocity templates through TemplateUtil and TemplateUtil2. The templates are files
 * written in a chosen charset, and the charset passed to generate must decode them. The tests use
 * plain paths, and paths resolved under a mocked servlet context root. They also check that a
 * syntax error in a template is thrown out of generate.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;
import org.junit.Test;

import com.valrafen.sz.util.TemplateUtil;
import com.valrafen.sz.util.TemplateUtil2;

/** Templates. */
public class TemplateTest {

	/**
	 * The Chinese text exposes any charset mismatch, and the loop checks list iteration.
	 */
	private static final String BODY = "你好 $name: #foreach($i in $items)$i,#end";

	/**
	 * Writes the body encoded in the given charset and returns the file's path.
	 */
	private static String write(String name, String body, String charset) throws Exception {
		File file = new File("target/test-data/tpl/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(Charset.forName(charset)));
		return file.getPath();
	}

	@Test
	public void rendersATemplateFile() throws Exception {
		TemplateUtil t = new TemplateUtil();
		// A plain path is used as is, without a request.
		t.setPath(write("gbk.vm", BODY, "GBK"));
		t.put("name", "张三");
		t.put("items", Arrays.asList(1, 2));
		assertEquals("你好 张三: 1,2,", t.generate("GBK"));

		TemplateUtil2 t2 = new TemplateUtil2();
		t2.setPath(write("utf8.vm", BODY, "UTF-8"));
		t2.put("name", "李四");
		t2.put("items", Arrays.asList("a"));
		assertEquals("你好 李四: a,", t2.generate("UTF-8"));
		// Velocity's runtime.log property holds this path after rendering.
		assertEquals("target/velocity.log", Velocity.getProperty("runtime.log"));
	}

	@Test
	public void pathsUnderTheSiteRoot() throws Exception {
		write("ctx.vm", "$x", "GBK");
		// Deep stubs let the chained session and context calls be stubbed in one when.
		HttpServletRequest req = mock(HttpServletRequest.class, RETURNS_DEEP_STUBS);
		when(req.getContextPath()).thenReturn("/site");
		when(req.getSession().getServletContext().getRealPath("/")).thenReturn("target");
		TemplateUtil t = new TemplateUtil(req);
		// The relative path is resolved under the real path "target", so it finds the file write
		// created. TemplateUtil keeps a trailing newline here that TemplateUtil2 does not.
		t.setPath("test-data/tpl/ctx.vm");
		t.put("x", "ok");
		// Calling generate twice gives the same text.
		assertEquals("ok\n", t.generate("GBK"));
		assertEquals("ok\n", t.generate("GBK"));
		TemplateUtil2 t2 = new TemplateUtil2(req);
		t2.setPath("test-data/tpl/ctx.vm");
		t2.put("x", "ok");
		assertEquals("ok", t2.generate("GBK"));
		assertEquals("ok", t2.generate("GBK"));
	}

	@Test
	public void aBrokenTemplateThrows() throws Exception {
		TemplateUtil t = new TemplateUtil();
		// The unclosed #foreach makes generate throw ParseErrorException.
		t.setPath(write("bad.vm", "#foreach(", "GBK"));
		try {
			t.generate("GBK");
			fail();
		} catch (ParseErrorException e) {
		}
	}
}
