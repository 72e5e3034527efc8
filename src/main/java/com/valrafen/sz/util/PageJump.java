/*
 * Builds pagination markup and row ranges for list pages. Constructors fix the item count, the
 * page size and the current page, taking the page from the request's "page" parameter when a
 * request is given. Each render method computes the page count, clamps the current page into it
 * and writes both back to the fields, so getCurrentPage reflects the clamp only after a render.
 * The render methods are toString (full links plus a jump script), getAjaxPageStr (gopage calls)
 * and getSearchPageStr (a compact bar). Links carry the request's other parameters, GBK-encoded,
 * through getParameterStr.
 */
package com.valrafen.sz.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class PageJump {

	private HttpServletRequest _request;

	/**
	 * One-based page to show; render methods lower it to the last page, or set it to 0 when there
	 * are no items.
	 */
	private int _currentPage = 1;

	private int _totalCount = 0;

	private int _nItemInPage = 4;

	private int _id = 0;

	private RequestUtil ru;
	private final static String PAGEKEY = "page";
	/**
	 * When true, toString and getAjaxPageStr add the text box and GO button.
	 */
	private boolean _isJumpPage=true;
	private String _mainurl="";
	
	/**
	 * Filled only by the render methods and stays 0 until one runs; getTotalPage computes its own
	 * value and never reads this.
	 */
	private int totalPage=0;

	public PageJump(HttpServletRequest request, int totalCount,
			int nItemInPage, int id) {
		this._request = request;
		ru = new RequestUtil(_request);
		this._totalCount = totalCount;
		// Math.max keeps the page at 1 or above, so ?page=-3 gives page 1.
		this._currentPage = Math.max(ru.getInt(PAGEKEY, 1), 1);
		this._id = id;
		this._nItemInPage = nItemInPage;
	}

	public PageJump(HttpServletRequest request, int totalCount) {
		this._request = request;
		ru = new RequestUtil(_request);
		this._totalCount = totalCount;
		this._currentPage = Math.max(ru.getInt(PAGEKEY, 1), 1);
	}

	public PageJump(HttpServletRequest request, int totalCount, int ItemInPage) {
		this(request, totalCount, ItemInPage, true);
	}

	public PageJump(HttpServletRequest request, int totalCount,
			int ItemInPage, boolean jump) {
		this._request = request;
		ru = new RequestUtil(_request);
		this._totalCount = totalCount;
		this._currentPage = Math.max(ru.getInt(PAGEKEY, 1), 1);
		this._nItemInPage = ItemInPage;
		this._isJumpPage=jump;
	}

	/**
	 * These request-less forms take the page as given, with no lower bound, and leave _request
	 * null. The HTML methods read the request, so such instances suit only the numeric getters.
	 */
	public PageJump(int totalCount, int currentPage, int nItemInPage, int id) {
		this._totalCount = totalCount;
		this._currentPage = currentPage;
		this._id = id;
		this._nItemInPage = nItemInPage;
	}

	public PageJump(int totalCount, int currentPage) {
		this._totalCount = totalCount;
		this._currentPage = currentPage;
	}

	public PageJump(int totalCount, int currentPage, int id) {
		this._totalCount = totalCount;
		this._currentPage = currentPage;
		this._id = id;
	}

	/**
	 * Only the request is set: total stays 0, page 1, page size 4.
	 */
	public PageJump(HttpServletRequest request) {
		this._request = request;
	}

	public void setUrl(String url){
		this._mainurl=url;
	}
	public String getUrl() {
		return _request.getRequestURL().toString();
	}

	/**
	 * Fills paraMap with each parameter name mapped to its encoded value and returns the live key
	 * set, or null when the request has none.
	 */
	public Set getParameters(Map paraMap) throws Exception {
		Map map = _request.getParameterMap();
		if (map != null && map.size() > 0) {
			Set set = map.keySet();
			Iterator its = set.iterator();
			while (its.hasNext()) {
				String paraKey = (String)its.next();
				// getParameter yields only the first value of a repeated parameter, so extra
				// values are dropped.
				String parameter = URLEncoder.encode(_request.getParameter(paraKey),"GBK");
				paraMap.put(paraKey, parameter);
			}
			return set;
		}
		return null;
	}

	public String getParameterStr() throws Exception {
		Map map = new HashMap();
		Set set = getParameters(map);
		// The leading "&" lets the result follow "?page=N" directly.
		StringBuffer tmpStr = new StringBuffer("&");
		if (set != null && set.size() > 0) {
			Iterator its = set.iterator();
			while (its.hasNext()) {
				String paraKey = (String)its.next();
				// "page" is skipped because every link writes its own page number first.
				if (paraKey.equals(PAGEKEY)) continue;
				tmpStr.append(URLEncoder.encode(paraKey, "GBK")).append("=").append(
						(String)map.get(paraKey)).append("&");
			}
		}
		// Drops the trailing "&"; with no other parameters this removes the lone "&" and returns
		// an empty string. For a=1 and page=3 the result is "&a=1".
		return tmpStr.deleteCharAt(tmpStr.length()-1).toString();
	}

	public String toString() {
		StringBuffer tmpStr = new StringBuffer();
		
		String url="";
		// A URL set through setUrl wins; otherwise the request URL is used.
		if(this._mainurl!=null && !this._mainurl.equals("")){
			url=this._mainurl;
		}else{
			url=getUrl();
		}
		
		try {
			String paramStr=this.getParameterStr();
			
			// The same URL is escaped two ways: the JS form goes into the script string and the
			// HTML form into the href attributes.
			String jsUrl=escapeJs(url);
			url=escapeHtml(url);
			// With no items only a short page counter is written, with no links or script.
			if (_totalCount <= 0) {
				_totalCount = 0;
				_currentPage = 0;
				tmpStr.append(this._currentPage+"/"+ this.totalPage +"\u04b3&nbsp;&nbsp;");
			}else{
			// Ceiling division: 23 items at 4 per page gives 5 plus 1, so 6 pages; 24 items gives
			// exactly 6.
			if(_totalCount % _nItemInPage >0){
				totalPage=_totalCount/_nItemInPage+1;
			}else{
				totalPage=_totalCount/_nItemInPage;
			}
		
			if(_currentPage>totalPage){
				_currentPage=totalPage;
			}
			// Zero-based block of ten page links: pages 1-10 give 0, 11-20 give 1. It follows the
			// clamped page, so a page number past the end shows the last block.
			int jumpPage=(_currentPage-1)/10;  //初始起为0
			tmpStr.append("<div class=\"Page_s_box\">\n");
			tmpStr.append("<div class=\"pags F_wide\">"+_currentPage+"/"+totalPage+"\u04b3</div>\n");
			tmpStr.append("<ul class=\"Pag_num\">\n");
	
			// Pages 11 and up get first-page and previous-block links. Page 25 has block 2, so the
			// previous-block link goes to page 11.
			if (_currentPage > 10) {
				tmpStr.append("<li><a  href=\""+url+"?page="+1+paramStr+"\" title=\"\ufffd\ufffd\u04b3\">&lt;&lt;</a></li>\n");
				tmpStr.append("<li><a  href=\""+url+"?page="+((jumpPage-1)*10+1)+paramStr+"\" title=\"\ufffd\ufffd10\u04b3\">&lt;</a></li>\n");
			}
			for(int i=0;i<10;i++){
				// Stops once the page number passes the last page. With 23 items at 4 per page,
				// page 6 gives 24 < 27 and is kept, while page 7 gives 28 >= 27 and stops.
				if((jumpPage*10+i+1)*_nItemInPage>=_totalCount+_nItemInPage){
					break;
				}
				tmpStr.append("<li "+(_currentPage==jumpPage*10+1+i?" class=\"now\"":"")+"><a  href=\""+url+"?page="+(jumpPage*10+1+i)+paramStr+"\" title=\"\ufffd\ufffd"+(jumpPage*10+1+i)+"\u04b3\">"+(jumpPage*10+1+i)+"</a></li>\n");
			}
			
			// Items beyond this block's tenth page mean a later block exists. For block 0 with 4
			// per page that takes more than 40 items.
			if(((jumpPage+1)*10*_nItemInPage)<_totalCount){
				tmpStr.append("<li><a  href=\""+url+"?page="+((jumpPage+1)*10+1)+paramStr+"\" title=\"\ufffd\ufffd10\u04b3\">&gt;</a></li>\n");
				tmpStr.append("<li><a  href=\""+url+"?page="+totalPage+paramStr+"\" title=\"\u03b2\u04b3\">&gt;&gt;</a></li>\n");
			}
			
			tmpStr.append("</ul>\n");
			if(_isJumpPage){
				tmpStr.append("<div class=\"pags_jump\">\n");
				tmpStr.append("\ufffd\ufffd\u05ea\ufffd\ufffd <input type=\"text\" id=\"jumpnum\" name=\"jumpnum\" class=\"Page_input\" /> \u04b3\n");
				tmpStr.append("<input type=\"button\" value=\"GO\" class=\"Go_sub\" onclick=\"jumPage();\" title=\"GO\" />\n");
				tmpStr.append("</div>\n");
			}
			tmpStr.append("</div>\n");
			tmpStr.append("\n<script>\n");
			tmpStr.append("function jumPage() {\n");
			tmpStr.append("var num = document.getElementById(\"jumpnum\").value;\n");
			// The script sends the typed page number with the same extra parameters as the links.
			tmpStr.append("var urlStr = \""+jsUrl+"?page=\"+num+\""+paramStr+"\";\n");
			tmpStr.append("document.location.href=urlStr;\n");
			tmpStr.append("}\n");
			tmpStr.append("</script>\n");
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpStr.toString();
	}
	
/**
 * Same layout as toString, but each link calls gopage with a page number. No script is appended
 * here, unlike toString.
 */
public String getAjaxPageStr() {
		StringBuffer tmpStr = new StringBuffer();
		// The URL is read but unused, since links call the page's gopage function with a plain
		// page number.
		getUrl();

		try {
			if (_totalCount <= 0) {
				_totalCount = 0;
				_currentPage = 0;
				tmpStr.append(this._currentPage + "/" + this.totalPage
						+ "\u04b3&nbsp;&nbsp;");
			} else {
				if (_totalCount % _nItemInPage > 0) {
					totalPage = _totalCount / _nItemInPage + 1;
				} else {
					totalPage = _totalCount / _nItemInPage;
				}

				if (_currentPage > totalPage) {
					_currentPage = totalPage;
				}
				int jumpPage = (_currentPage - 1) / 10; // 初始起为0
				tmpStr.append("<div class=\"Page_s_box\">\n");
				tmpStr.append("<div class=\"pags F_wide\">" + _currentPage
						+ "/" + totalPage + "\u04b3</div>\n");
				tmpStr.append("<ul class=\"Pag_num\">\n");

				if (_currentPage > 10) {
					tmpStr.append ("<li><a href=\"javascript:gopage('1')\" target=\"_self\" title=\"\ufffd\ufffd\u04b3\">&lt;&lt;</a></li>\n");
					tmpStr.append("<li><a href=\"javascript:gopage('"
							+ ((jumpPage - 1) * 10 + 1)
							+ "')\" target=\"_self\" title=\"\ufffd\ufffd10\u04b3\">&lt;</a></li>\n");
				}
				for (int i = 0; i < 10; i++) {
					if ((jumpPage * 10 + i + 1) * _nItemInPage >= _totalCount
							+ _nItemInPage) {
						break;
					}
					tmpStr.append("<li "
							+ (_currentPage == jumpPage * 10 + 1 + i ? " class=\"now\""
									: "")
							+ "><a href=\"javascript:gopage('"
							+ (jumpPage * 10 + 1 + i)
							+ "')\" target=\"_self\" title=\"\ufffd\ufffd"
							+ (jumpPage * 10 + 1 + i) + "\u04b3\">"
							+ (jumpPage * 10 + 1 + i) + "</a></li>\n");
				}

				if (((jumpPage + 1) * 10 * _nItemInPage) < _totalCount) {
					tmpStr.append("<li><a href=\"javascript:gopage('"
							+ ((jumpPage + 1) * 10 + 1)
							+ "')\" target=\"_self\" title=\"\ufffd\ufffd10\u04b3\">&gt;</a></li>\n");
					tmpStr.append("<li><a href=\"javascript:gopage('" + totalPage
							+ "')\" target=\"_self\" title=\"\u03b2\u04b3\">&gt;&gt;</a></li>\n");
				}

				tmpStr.append("</ul>\n");
				// The GO button calls jumPage(), which this method does not write.
				if (_isJumpPage) {
					tmpStr.append("<div class=\"pags_jump\">\n");
					tmpStr
							.append("\ufffd\ufffd\u05ea\ufffd\ufffd <input type=\"text\" id=\"jumpnum\" name=\"jumpnum\" class=\"Page_input\" /> \u04b3\n");
					tmpStr
							.append("<input type=\"button\" value=\"GO\" class=\"Go_sub\" onclick=\"jumPage();\" title=\"GO\" />\n");
					tmpStr.append("</div>\n");
				}
				tmpStr.append("</div>\n");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpStr.toString();
	}

	/**
	 * Compact bar: a previous-block link, ten page links and a next-block link, with no first or
	 * last links. The current page is plain text. No items gives an empty string.
	 */
	public String getSearchPageStr() {
		StringBuffer tmpStr = new StringBuffer();
		String url="";
		if(this._mainurl!=null && !this._mainurl.equals("")){
			url=this._mainurl;
		}else{
			url=getUrl();
		}
		try {
			String paramStr=this.getParameterStr();
			
			url=escapeHtml(url);
			if (_totalCount <= 0) {
				_totalCount = 0;
				_currentPage = 0;
			}else{
			if(_totalCount % _nItemInPage >0){
				totalPage=_totalCount/_nItemInPage+1;
			}else{
				totalPage=_totalCount/_nItemInPage;
			}
		
			if(_currentPage>totalPage){
				_currentPage=totalPage;
			}
			int jumpPage=(_currentPage-1)/10;  //初始起为0
			tmpStr.append("<div class=\"bn_page\">\n");
		
			if (_currentPage > 10) {
				tmpStr.append("<a href=\""+url+"?page="+((jumpPage-1)*10+1)+paramStr+"\" title=\"\ufffd\ufffd10\u04b3\">&lt;</a>\n");
			}
			for(int i=0;i<10;i++){
				if((jumpPage*10+i+1)*_nItemInPage>=_totalCount+_nItemInPage){
					break;
				}
				// The current page is written as bare text, not as a link.
				if(_currentPage==jumpPage*10+1+i){
					tmpStr.append((jumpPage*10+1+i)+"");
				}else{
					tmpStr.append("<a href=\""+url+"?page="+(jumpPage*10+1+i)+paramStr+"\" title=\"\ufffd\ufffd"+(jumpPage*10+1+i)+"\u04b3\">"+(jumpPage*10+1+i)+"</a>\n");
				}
			}
			
			if(((jumpPage+1)*10*_nItemInPage)<_totalCount){
				tmpStr.append("<a href=\""+url+"?page="+((jumpPage+1)*10+1)+paramStr+"\" title=\"\ufffd\ufffd10\u04b3\">&gt;</a>\n");
			}
			
			tmpStr.append("</div>\n");
			
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpStr.toString();

	}

	/**
	 * Replaces the five HTML-special characters with entities so the URL stays inside a quoted
	 * attribute.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == (char) 0x2028 || c == (char) 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 取得每页的起始位置 */
	public int getStartNum() {
		// Zero-based offset of the page's first item: page 3 at 4 per page gives 8.
		if (_totalCount > 0) {
			return (_currentPage - 1) * _nItemInPage;
		} else {
			return 0;
		}
	}

	public int getEndNum(){
		// Exclusive end index, capped at the total: page 6 with 23 items at 4 per page gives 24,
		// which is capped to 23.
		if( (_currentPage * (_nItemInPage)) >_totalCount )
			return _totalCount;
		else
			return (_currentPage * (_nItemInPage));
	}

	public int getCurrentPage() {
		return _currentPage;
	}


	/**
	 * Same ceiling division as the render methods, but it returns 0 for zero or negative totals.
	 */
	public int getTotalPage() {
		int pages=0;
		if (_totalCount > 0) {
			if (_totalCount % _nItemInPage > 0) {
				pages=_totalCount / _nItemInPage + 1;
			} else {
				pages=_totalCount / _nItemInPage;
			}
		}
		return pages;
	}

}
