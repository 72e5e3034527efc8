/*
 * Writes small XML files under target/test-data/xml with XmlUtil and reads them back, either by
 * element name under the default root or by XPath. Depending on the writer, rows become child
 * elements or attributes. On failure each method returns null, an empty string, 0 or -1, and the
 * last test pins down which.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valrafen.sz.util.Doc;
import com.valrafen.sz.util.XmlUtil;

/** XML files. */
public class XmlTest {

	private static final String DIR = "target/test-data/xml/";

	@BeforeClass
	public static void folder() {
		new File(DIR).mkdirs();
	}

	/**
	 * Builds a Doc from key, value pairs in turn; an odd count runs past the array's end.
	 */
	private static Doc doc(String... pairs) {
		Doc d = new Doc();
		for (int i = 0; i < pairs.length; i += 2) {
			d.put(pairs[i], pairs[i + 1]);
		}
		return d;
	}

	private static String text(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void writesChangesAndReadsAFile() throws Exception {
		String path = DIR + "one.xml";
		// A null value is written as an empty element and read back as an empty string. An & in
		// plain text is escaped, while markup goes inside CDATA.
		assertEquals(0, XmlUtil.createXml(doc("title", "a&b", "content", "<p>中</p>", "none", null), path));
		String xml = text(path);
		assertTrue(xml, xml.contains("<title>a&amp;b</title>"));
		assertTrue(xml, xml.contains("<content><![CDATA[<p>中</p>]]></content>"));
		assertEquals("a&b", XmlUtil.getElementText(path, "title"));
		assertEquals(doc("title", "a&b", "content", "<p>中</p>", "none", ""), XmlUtil.xml2doc(path));
		// setElementText replaces an element's text, keeps CDATA for markup, and appends an
		// element that is not yet there.
		assertEquals(0, XmlUtil.setElementText(new File(path), "title", "new"));
		assertEquals(0, XmlUtil.setElementText(new File(path), "content", "<i>x</i>"));
		assertEquals(0, XmlUtil.setElementText(new File(path), "added", "1"));
		assertTrue(text(path).contains("<content><![CDATA[<i>x</i>]]></content>"));
		assertEquals(doc("none", "", "title", "new", "content", "<i>x</i>", "added", "1"), XmlUtil.xml2doc(new File(path)));
		// With a third argument the second one is an XPath from the baje root; the two-argument
		// form takes a bare element name.
		assertEquals("<i>x</i>", XmlUtil.getElementText(path, "/baje/content", 1));
		assertEquals("new", XmlUtil.read(path).getRootElement().elementText("title"));
	}

	@Test
	public void listsOfRowsAsElementsAndAttributes() throws Exception {
		List<Doc> rows = Arrays.asList(doc("id", "1", "name", "a"), doc("id", "2", "name", "b"));
		String path = DIR + "rows.xml";
		// Empty root and row names give xml and row, as the XPaths below assume.
		assertEquals(0, XmlUtil.createXmlList(rows, path, "", ""));
		assertEquals("b", XmlUtil.getElementText(path, "//xml/row[id='2']/name", 1));
		// The path matches both name nodes, yet the call answers 1; only row 2 is checked
		// afterwards.
		assertEquals(1, XmlUtil.ModiXMLFile(path, "//xml/row/name", "z"));
		assertEquals(doc("id", "2", "name", "z"), XmlUtil.xml2doc(path, "//xml/row[id='2']/*"));

		String attrs = DIR + "attrs.xml";
		// This writer stores each field as an attribute of an item element under list, so lookups
		// use @id and @name, and the read here passes 0 where element reads pass 1.
		assertEquals(0, XmlUtil.createXmlList2(rows, attrs, "list", "item"));
		assertEquals("b", XmlUtil.getElementText(attrs, "//list/item[@id='2']/@name", 0));
		assertEquals(1, XmlUtil.ModiXMLFile2(attrs, "//list/item[@id='2']", "name", "c"));
		assertEquals(Arrays.asList(doc("id", "1", "name", "a"), doc("id", "2", "name", "c")), XmlUtil.xmlList(attrs, "//list/item"));
		assertEquals(doc("id", "2", "name", "c"), XmlUtil.xml2doc2(attrs, "//list/item[@id='2']"));
	}

	@Test
	public void missingNodesAndFiles() throws Exception {
		String path = DIR + "small.xml";
		XmlUtil.createXml(doc("a", "1"), path);
		// A missing element gives null by name but an empty string by XPath, and a missing file
		// gives null from both getElementText and read.
		assertNull(XmlUtil.getElementText(path, "b"));
		assertEquals("", XmlUtil.getElementText(path, "//baje/b", 1));
		assertNull(XmlUtil.getElementText(DIR + "none.xml", "a"));
		assertNull(XmlUtil.read(DIR + "none.xml"));
		// For a missing file ModiXMLFile answers 0 and setElementText -1; createXml also answers
		// -1 when its folder is absent.
		assertEquals(0, XmlUtil.ModiXMLFile(DIR + "none.xml", "//a", "x"));
		assertEquals(-1, XmlUtil.setElementText(new File(DIR + "none.xml"), "a", "x"));
		assertEquals(-1, XmlUtil.createXml(doc("a", "1"), DIR + "no/such/folder.xml"));
		// A null row list returns 0, and xml2doc on that path gives null.
		assertEquals(0, XmlUtil.createXmlList(null, DIR + "empty.xml", "", ""));
		assertNull(XmlUtil.xml2doc(DIR + "empty.xml"));
		assertTrue(text(DIR + "small.xml").contains("<a>1</a>"));
	}
}
