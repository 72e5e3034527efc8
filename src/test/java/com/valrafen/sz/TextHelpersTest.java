/*
 * Checks many small static helpers against fixed inputs and outputs. It covers HTML and script
 * stripping, regex extraction, GBK initials, string and path helpers, XOR round trips and a GBK
 * text file. It also checks that DocUtil.multisort orders numbers by value and keeps equal keys in
 * input order.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.valrafen.sz.util.ClearHtml;
import com.valrafen.sz.util.Doc;
import com.valrafen.sz.util.DocUtil;
import com.valrafen.sz.util.GBKUtil;
import com.valrafen.sz.util.IPEntry;
import com.valrafen.sz.util.Ubb;
import com.valrafen.sz.util.Util;
import com.valrafen.sz.util.XORString;
import com.valrafen.sz.util.XmlPath;

/** Text, HTML and path helpers. */
public class TextHelpersTest {

	private static Doc doc(String... pairs) {
		Doc d = new Doc();
		for (int i = 0; i < pairs.length; i += 2) {
			d.put(pairs[i], pairs[i + 1]);
		}
		return d;
	}

	@Test
	public void cleansAndShapesText() throws Exception {
		assertEquals("ab", ClearHtml.LoseHtml("<p class=\"x\">a<b>b</b></p>"));
		assertEquals("ab", ClearHtml.Losesc("a<SCRIPT>x\ny</script>b"));
		assertEquals("12", Ubb.guolva("latlon=12,98", "latlon=(\\d+),(\\d+)", "1"));
		assertEquals("[b]x[/b]", Ubb.UbbStr("<B>x</B>", "<b>(.*?)</b>", "[b]$1[/b]"));
		assertEquals('G', GBKUtil.getAlpha("过ff"));
		assertEquals("ab中", Util.subString("ab中文", 2));
		assertEquals("select a from b", Util.replaceSQL("select ?? from ??", new String[] { "a", "b" }));
		// The code is split at its last dot. No dot leaves the second part empty, and null gives
		// two empty strings.
		assertArrayEquals(new String[] { "44.03", "05" }, Util.parseCity("44.03.05"));
		assertEquals(Util.hashToPath("1234", 3), Util.getHashPath("1234"));
		assertTrue(Util.rangeInDefined(5, 1, 10));
		assertEquals(3, Util.letterToNum("c"));
		assertEquals("a", Util.numToLetter("1"));
		long before = System.currentTimeMillis();
		// The decoded serial is the creation time in milliseconds, so it falls between the two
		// clock reads.
		long serial = Util.decodeSerial(Util.getSerialNum());
		assertTrue(serial >= before && serial <= System.currentTimeMillis());
		XORString xor = new XORString("123");
		// XOR with the same key twice restores the text. encrypt also handles the non-ASCII é.
		assertEquals("www.example", xor.encrypt2(xor.encrypt2("www.example")));
		assertEquals("café", xor.encrypt(xor.encrypt("café")));
		// The folder numbers are n / 1000000 + 1 and n / 1000 + 1, so 527267 gives 1 and 528.
		assertEquals("/1/528/", XmlPath.getXmlPath(527267));
		assertEquals("1/528", XmlPath.xml2path(527267));
		// The anonymous subclass sets the fields in an instance initializer before toString runs.
		assertEquals("上海  中国IP范围:-", new IPEntry() {{ country = "中国"; area = "上海"; }}.toString());
		String file = "target/test-data/text/gbk.txt";
		new File(file).getParentFile().mkdirs();
		// The true flag appends. Reading back ends each line with a newline, and a missing file
		// reads as "".
		Util.writeTxtFile(file, "第一行\n", false);
		Util.writeTxtFile(file, "second", true);
		assertEquals("第一行\nsecond\n", Util.readTxtFile(file));
		assertEquals("", Util.readTxtFile("target/test-data/text/none.txt"));
	}

	@Test
	public void gbkLettersFollowChineseCollation() {
		// Initials follow GBK order. A Latin first letter is returned as is, and an empty string
		// gives 'A'.
		assertEquals('F', GBKUtil.getAlpha("发"));
		assertEquals('F', GBKUtil.getAlpha("咐"));
		assertEquals('G', GBKUtil.getAlpha("过"));
		assertEquals('H', GBKUtil.getAlpha("黄"));
		assertEquals('J', GBKUtil.getAlpha("骏"));
		assertEquals('K', GBKUtil.getAlpha("咖"));
		assertEquals('Z', GBKUtil.getAlpha("座"));
		assertEquals('A', GBKUtil.getAlpha("安"));
		assertEquals('B', GBKUtil.getAlpha("缤"));
		assertEquals('X', GBKUtil.getAlpha("鑫"));
		assertEquals('a', GBKUtil.getAlpha("abc"));
		assertEquals('A', GBKUtil.getAlpha(""));
	}

	@Test
	public void removesScriptsAcrossLines() {
		assertEquals("ab", ClearHtml.Losejs("a<script>x</script>b"));
		assertEquals("a<script>x\n</script>b", ClearHtml.Losejs("a<script>x\n</script>b"));
		// Returns from the start marker up to the end marker. If the marker is absent, the result
		// is "".
		assertEquals("<script>x", ClearHtml.GetOtherContent("a<script>x</script>b", "<script", "</script>"));
		assertEquals("", ClearHtml.GetOtherContent("ab", "<script", "</script>"));
	}

	@Test
	public void regexHelpersOnAMiss() {
		assertEquals("x(\\d)", Ubb.guolva("abc", "x(\\d)", "1"));
		assertEquals("1298", Ubb.guolva("latlon=12,98", "latlon=(\\d+),(\\d+)", "1,2"));
		assertEquals("latlon=12,98", Ubb.guolva("LATLON=12,98", "latlon=(\\d+),(\\d+)", null).toLowerCase());
		assertEquals("latlon=(\\d+)", Ubb.guolvA("LATLON=12", "latlon=(\\d+)", "1"));
		// IsInstr ignores case while Isinstr does not.
		assertTrue(Ubb.IsInstr("ABC", "b"));
		assertFalse(Ubb.Isinstr("ABC", "b"));
		// The invalid pattern "(" gives false, and UbbStr returns its input unchanged rather than
		// throwing.
		assertFalse(Ubb.IsInstr("ABC", "("));
		assertEquals("x", Ubb.UbbStr("x", "(", "y"));
	}

	@Test
	public void utilRules() {
		assertEquals("中", Util.subString("中文ab", 1));
		assertEquals("select a from a", Util.replaceSQL("select ?? from ??", "a"));
		assertArrayEquals(new String[] { "44", "" }, Util.parseCity("44"));
		assertArrayEquals(new String[] { "", "" }, Util.parseCity(null));
		assertFalse(Util.rangeInDefined(11, 1, 10));
		assertTrue(Util.rangeInDefined(10, 1, 10));
		assertEquals("/0/0/3/1/", Util.hashToPath("1", 4));
		Object[] out = new Object[2];
		// out[0] receives the SQL, with ?? standing for the table, and out[1] receives the values
		// in column order.
		Util.selectToUpdate(doc("name", "Ann", "age", "3"), out);
		assertEquals("UPDATE ?? SET name=?,age=? ", out[0]);
		assertEquals(Arrays.asList("Ann", "3"), out[1]);
		Util.selectToInsert(doc("name", "Ann", "age", "3"), out);
		assertEquals("INSERT INTO ?? (name,age) VALUES (?,?) ", out[0]);
		assertEquals(Arrays.asList("Ann", "3"), out[1]);
		Object[] untouched = new Object[2];
		// An empty Doc leaves out untouched.
		Util.selectToInsert(new Doc(), untouched);
		assertEquals(null, untouched[0]);
	}

	@Test
	public void multisortOrdersNumbersAndNegatives() {
		Doc a = doc("n", "10", "s", "b"), b = doc("n", "-5", "s", "a"), c = doc("n", "2", "s", "c");
		List<Doc> list = Arrays.asList(a, b, c);
		// Keys compare as numbers, so -5 < 2 < 10. Descending reverses the order, and s compares
		// as text.
		assertEquals(Arrays.asList(b, c, a), DocUtil.multisort(list, new String[] { "n" }, true));
		assertEquals(Arrays.asList(a, c, b), DocUtil.multisort(list, new String[] { "n" }, false));
		assertEquals(Arrays.asList(b, a, c), DocUtil.multisort(list, new String[] { "s" }, true));
		// A list whose elements are not Docs gives null.
		assertEquals(null, DocUtil.multisort(Arrays.asList("x"), new String[] { "n" }, true));
	}

	@Test
	public void multisortKeepsRowsWithEqualKeys() {
		Doc a = doc("id", "a", "score", "5"), b = doc("id", "b", "score", "3"), c = doc("id", "c", "score", "1");
		Doc d = doc("id", "d", "score", "3"), e = doc("id", "e", "score", "8");
		// Equal keys keep their input order, so b stays before d. The shorter "a" sorts before
		// "ab".
		assertEquals(Arrays.asList(c, b, d, a, e), DocUtil.multisort(Arrays.asList(a, b, c, d, e), new String[] { "score" }, true));
		Doc ab = doc("s", "ab"), x = doc("s", "a");
		assertEquals(Arrays.asList(x, ab), DocUtil.multisort(Arrays.asList(ab, x), new String[] { "s" }, true));
	}

	@Test
	public void ubbTakesDollarsInTheTextLiterally() {
		// The $5 in the matched text is copied literally and is not read as a group reference.
		assertEquals("<b>costs $5</b>", Ubb.UbbStr("[b]costs $5[/b]", "\\[b\\](.+?)\\[/b\\]", "<b>$1</b>"));
	}

	@Test
	public void xmlPathsByThousands() {
		// 0 gives /1/1/, 1000 moves the second folder to 2, and 1000000 moves the first to 2. A
		// non-number gives "/".
		assertEquals("/1/1/", XmlPath.getXmlPath(0));
		assertEquals("/1/2/", XmlPath.getXmlPath(1000));
		assertEquals("/2/1/", XmlPath.getXmlPath(1000000));
		assertEquals("/", XmlPath.getXmlPath("x"));
		// The two-argument form yields three levels for 3 and 1000.
		assertEquals("/1/1/2/", XmlPath.getXmlPath(3, 1000));
	}
}
