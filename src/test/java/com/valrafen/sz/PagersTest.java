/*
 * Tests three pagers. PageJump builds HTML page links from the request URL and its query. pagebean
 * builds links from a parameter map. Selectic pages SQL and lists. Every PageJump gets a mocked
 * request whose page parameter is the page asked for, and whose q parameter checks that other
 * parameters reach every link URL-encoded. The expected strings are exact markup fragments, so
 * spacing such as the double space in "<li  class" matters.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.valrafen.sz.util.PageJump;
import com.valrafen.sz.util.Selectic;
import com.valrafen.sz.util.pagebean;

/** Pagers. */
public class PagersTest {

	/**
	 * The request is for list.jsp with the given page and q = "a b". The space is expected as "+"
	 * in the links.
	 */
	private static HttpServletRequest page(String page) {
		HttpServletRequest req = Requests.with("page", page, "q", "a b");
		when(req.getRequestURL()).thenReturn(new StringBuffer("http://localhost/list.jsp"));
		return req;
	}

	@Test
	public void pageJumpWritesTheLinksOfThePage() {
		// 25 rows at 4 per page gives ceil(25 / 4) = 7 pages. For page 3, start is (3 - 1) * 4 = 8
		// and end is 3 * 4 = 12.
		PageJump pj = new PageJump(page("3"), 25, 4);
		String html = pj.toString();
		assertTrue(html, html.contains(">3/7"));
		assertTrue(html, html.contains("<li  class=\"now\"><a  href=\"http://localhost/list.jsp?page=3&q=a+b\""));
		assertTrue(html, html.contains("?page=7&q=a+b"));
		assertFalse(html, html.contains("?page=8"));
		assertTrue(html, html.contains("var urlStr = \"http://localhost/list.jsp?page=\"+num+\"&q=a+b\""));
		assertEquals(8, pj.getStartNum());
		assertEquals(12, pj.getEndNum());
		assertEquals(7, pj.getTotalPage());
		// Ajax links call gopage with the page number instead of linking to a URL.
		String ajax = new PageJump(page("3"), 25, 4).getAjaxPageStr();
		assertTrue(ajax, ajax.contains("<li  class=\"now\"><a href=\"javascript:gopage('3')\""));
		// In the search form, the current page is plain text after a newline and the next page is
		// a link.
		String search = new PageJump(page("2"), 25, 4).getSearchPageStr();
		assertTrue(search, search.contains("\n2<a href=\"http://localhost/list.jsp?page=3&q=a+b\""));
	}

	@Test
	public void pageJumpPastTheLastPageShowsTheLast() {
		// Page 9 is past the last of 7, so it is clamped to 7. Start is 6 * 4 = 24, and end is
		// capped at the 25 rows, not 28.
		PageJump pj = new PageJump(page("9"), 25, 4);
		String html = pj.toString();
		assertTrue(html, html.contains(">7/7"));
		assertEquals(7, pj.getCurrentPage());
		assertEquals(24, pj.getStartNum());
		assertEquals(25, pj.getEndNum());
	}

	@Test
	public void pageJumpPastTheEndShowsTheLastBlock() {
		// 250 rows at 10 per page is 25 pages. Page 99 clamps to 25, the numbers start at 21, and
		// the titled previous-block link goes to 11.
		String html = new PageJump(page("99"), 250, 10).toString();
		assertTrue(html, html.contains("<li  class=\"now\"><a  href=\"http://localhost/list.jsp?page=25&q=a+b\""));
		assertTrue(html, html.contains(">21</a>"));
		assertTrue(html, html.contains("?page=11&q=a+b\" title"));
		String ajax = new PageJump(page("99"), 250, 10).getAjaxPageStr();
		assertTrue(ajax, ajax.contains("<li  class=\"now\"><a href=\"javascript:gopage('25')\""));
		assertTrue(ajax, ajax.contains("gopage('11')"));
		String search = new PageJump(page("99"), 250, 10).getSearchPageStr();
		assertTrue(search, search.contains(">24</a>\n25"));
		assertTrue(search, search.contains("?page=11&q=a+b\" title"));
	}

	@Test
	public void pageJumpBlocksOfTen() {
		// 200 rows at 4 per page is 50 pages. Page 15 sits in the block 11 to 20, so the titled
		// link goes to 1, the numbers stop at 20, and further links reach 21 and 50.
		String html = new PageJump(page("15"), 200, 4).toString();
		assertTrue(html, html.contains("?page=1&q=a+b\" title"));
		assertTrue(html, html.contains(">20</a>"));
		assertFalse(html, html.contains(">21</a>"));
		assertTrue(html, html.contains("?page=21&q=a+b\""));
		assertTrue(html, html.contains("?page=50&q=a+b\""));
		// Zero rows give "0/0" at the very start of the output.
		String none = new PageJump(page("1"), 0, 4).toString();
		assertTrue(none, none.startsWith("0/0"));
		// This constructor takes no request, and with no rows the page count is 0.
		assertEquals(0, new PageJump(0, 1).getTotalPage());
	}

	@Test
	public void pagebeanLinksKeepTheParameters() {
		// One pagebean is reused, and each page call replaces what the previous call left.
		pagebean pb = new pagebean();
		Map<String, String> h = new LinkedHashMap<String, String>();
		h.put("type", "10");
		// 25 rows at 10 per page is 3 pages. Map parameters come before p, and & is written as
		// &amp;. On page 2, first and previous both lead to 1, and next and last both lead to 3.
		pb.page("list.jsp", 25, "10", "2", h);
		assertEquals(3, pb.getPageCount());
		String href = pb.getHref();
		assertTrue(href, href.startsWith("<a href='list.jsp?type=10&amp;p=1'>首页</a> <a href='list.jsp?type=10&amp;p=1'>上页</a>"));
		assertTrue(href, href.endsWith("<a href='list.jsp?type=10&amp;p=3'>下页</a> <a href='list.jsp?type=10&amp;p=3'>末页</a>"));
		// A page of "x" falls back to 1, where first and previous are plain text. A null map
		// leaves only p in the links.
		pb.page("list.jsp", 25, "10", "x", null);
		assertEquals(1, pb.getPage());
		assertTrue(pb.getHref(), pb.getHref().startsWith("首页 上页  <a href=\"list.jsp?p=1\">1</a>"));
		// 20 rows make 2 pages, so on page 2 next and last are plain text.
		pb.page("list.jsp", 20, "10", "2", null);
		assertTrue(pb.getHref(), pb.getHref().endsWith("下页 末页"));
		// HrefPost rewrites the links as onclick handlers calling setPage and fromSub. From page
		// 2, the previous page is 1.
		pb.HrefPost();
		assertTrue(pb.getHref(), pb.getHref().contains("<a href='#' onclick=\"setPage('1');fromSub();\" >上页</a>"));
	}

	@Test
	public void pageSqlAndListPages() {
		Selectic se = new Selectic();
		// Page 0 adds no offset. Page 9 of 25 rows at 10 per page clamps to page 3: offset (3 - 1)
		// * 10 = 20.
		assertEquals("select * from t where a=1 order by id limit 10", se.getPageSql(0, 10, 25, "t", "where a=1", "*", "order by id"));
		assertEquals("select * from t where a=1 order by id limit 10 offset 20", se.getPageSql(9, 10, 25, "t", "where a=1", "*", "order by id"));
		// The page count rounds up: 25 / 10 gives 3, while 20 / 10 gives exactly 2.
		assertEquals(3, se.getPageSize(25, 10));
		assertEquals(2, se.getPageSize(20, 10));
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 25; i++) {
			list.add(i);
		}
		// Page 3 holds items 20 to 24. Page 7 is clamped to that same last page.
		assertEquals(list.subList(20, 25), se.GetPageList(3, 10, list));
		assertEquals(list.subList(20, 25), se.GetPageList(7, 10, list));
		// Page 0 with size 0 yields the first ten items.
		assertEquals(list.subList(0, 10), se.GetPageList(0, 0, list));
		// An empty list gives null, not an empty list.
		assertNull(se.GetPageList(1, 10, new ArrayList()));
	}
}
