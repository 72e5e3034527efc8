/*
 * Reads and writes small XML files with dom4j, turning Doc key/value rows into XML and XML back
 * into Doc objects or lists. The writers build a DOM tree in memory and then serialize it
 * pretty-printed as UTF-8, overwriting the target file. The readers either parse a whole file and
 * run an XPath query, or look only at the direct children of the root element. Every file-based
 * read goes through a SAXReader with external general and parameter entities turned off. Failures
 * are mostly printed and reported as a return code or a null or empty result, not thrown.
 */
package com.valrafen.sz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * dom4j 的使用
 *
 */
public class XmlUtil {
	/**
	 * Comma-delimited list of element names whose text is written as CDATA. Membership is tested
	 * with ","+name+",", so the configured value needs a comma on both sides of every name: with
	 * ",content,remark," the key "content" matches, while "content,remark" matches neither name.
	 * It is read once when the class loads, and a null value is replaced by "" on first use.
	 */
	private static String cdatacolumn=AppConf.getconf().get("cdatacolumn");
	
	/**
	 * 将doc 生成 xml文件
	 * @param doc 表示一系列
	 * @param filepath 生成的路径
	 * @return
	 */
	public static int createXml(Doc doc, String filepath) {
	    try {
	        // 注意，必须保证目录存在
	        File file = new File(filepath);
	        return createXml(doc, file);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return -1;
	    }
	}
	/**
	 * Writes one flat record: a root element "baje" with one child per Doc key, in the order
	 * keySet returns them. Returns 0 on success and -1 on any failure. It is the counterpart of
	 * xml2doc(File), which reads the root's children back into a Doc.
	 */
	public static int createXml(Doc doc, File file) {
		XMLWriter writer = null;
		try {
			// 生成一个空的dom树
			Document document = DocumentHelper.createDocument();
			// 添加根元素
			Element catalogElement = document.addElement("baje");
			Set set = doc.keySet();
			Iterator its = set.iterator();
			while (its.hasNext()) {
				String key= (String) its.next();
				Element element = catalogElement.addElement(key);
				String values = doc.get(key);
				// Both a null value and the literal string "null" become an empty element, so
				// neither one is written out as the text "null".
				values = values == null ? "" : values;
				values = "null".equals(values) ? "" : values;
				if(cdatacolumn==null){
					cdatacolumn="";
				}
				if(cdatacolumn.indexOf(","+key+",")!=-1){
					element.addCDATA(values);
				}else{
					element.setText(values);
				}
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8"); // 指定XML编码

			// The OutputStreamWriter encodes in UTF-8, matching the encoding declared in the
			// format; the XML declaration and the actual bytes agree.
			writer = new XMLWriter (new OutputStreamWriter(new FileOutputStream(file), "utf-8"), format);
			writer.write(document);
			writer.flush();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}finally {
			if (writer != null) {
				try {
					// The writer was flushed before 0 was returned, so a failed write gave -1;
					// closing releases the file.
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 
	 * @param list    查询出来的数据勒列表
	 * @param filepath 生成xml路径
	 * @param xmlroot  父级标签 为""则默认为xml
	 * @param row	    内部标签 为""则默认为row
	 * @return
	 */
	public static int createXmlList(List list, String filepath,String xmlroot,String row) {

		try {
			if(xmlroot.equals("")){xmlroot = "xml";}
			if(row.equals("")){row = "row";}
			Document document = DocumentHelper.createDocument();
			Element rootElement = document.addElement(xmlroot);
        if (list != null && !list.isEmpty()) {
            Iterator its2 = list.iterator();
			while (its2.hasNext()) {
                Doc rowDoc = (Doc) its2.next();
				Set set = rowDoc.keySet();
                Element rowxml = rootElement.addElement(row);
				Iterator its = set.iterator();
				while (its.hasNext()) {
					String key_rowElement = (String) its.next();
					String values = rowDoc.get(key_rowElement);
					Element index = rowxml.addElement(key_rowElement);
					// String.valueOf turns a null value into the text "null", unlike createXml,
					// which writes an empty element.
					index.setText(String.valueOf(values));
				}
			}

        }
			writeToXml(document, filepath);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		
	}

    /**
     * Same layout as createXmlList, but each key/value pair becomes an attribute of the row
     * element instead of a child element. xmlList reads this shape back, one Doc per row.
     */
    public static int createXmlList2(List list, String filepath, String xmlroot, String row) {
        try {
            if (xmlroot.equals("")) {
                xmlroot = "xml";
            }
            if (row.equals("")) {
                row = "row";
            }
            Document document = DocumentHelper.createDocument();
            Element rootElement = document.addElement(xmlroot);
            if (list != null && !list.isEmpty()) {
                Iterator its2 = list.iterator();
                while (its2.hasNext()) {
                    Doc rowDoc = (Doc) its2.next();
                    Set set = rowDoc.keySet();
                    Element rowxml = rootElement.addElement(row);
                    Iterator its = set.iterator();
                    while (its.hasNext()) {
                        String key_rowElement = (String) its.next();
                        String values = rowDoc.get(key_rowElement);
                        rowxml.addAttribute(key_rowElement, values);
                    }
                }
            }
            writeToXml(document, filepath);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * 将document以utf-8写入文件
     * @param document
     * @param filePath
     * @throws Exception
     */
    public static void writeToXml(Document document, String filePath) throws Exception {
          OutputStream fos = null;
          try {
            OutputFormat form = OutputFormat.createPrettyPrint();
            form.setEncoding("utf-8");
            fos = new FileOutputStream(filePath);
            XMLWriter output = new XMLWriter(fos, form);
            output.write(document);
            output.close();
          } catch (Exception e) {
            throw e;
          } finally {
            if (fos != null) fos.close();
          }
    }
	/**
	 * 读取一个xml
	 * @param filePath
	 * @return
	 * @throws DocumentException
	 */
     public static Document read(String filePath) throws DocumentException {
          InputStream in = null;
          try {
            SAXReader saxReader = new SAXReader();
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            in = new FileInputStream(new File(filePath));
            Document document = saxReader.read(in, "utf-8");
            return document;
          } catch (Exception e) {
            e.printStackTrace();
            return null;
          } finally {
            if (in != null) {
              try {
                in.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
    
    }
	/**
	 * 修改字节点的值
	 * @param filename
	 * @param xmlpath
	 * @param value
	 * @return
	 */
	public static int ModiXMLFile(String filename, String xmlpath,String value) {
		int returnValue = 0;
		try {
			Document document = read(filename);
			List list = document.selectNodes(xmlpath);
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				Element ownerElement = (Element) iter.next();
				ownerElement.setText(value);
			}
			try {
				XmlUtil.writeToXml(document, filename);
				returnValue = 1;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnValue;
	}

    public static int ModiXMLFile2(String filename, String xmlpath, String node, String value) {
        int returnValue = 0;
        try {
            Document document = read(filename);
            List list = document.selectNodes(xmlpath);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Element e = (Element) iter.next();
                e.addAttribute(node, value);
            }
            try {
                XmlUtil.writeToXml(document, filename);
                returnValue = 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return returnValue;
    }
    /**
     *  获取子节点或值
     * @param xmlpath
     * @param enText  1 代表 Element，其他代表 Attribute
     * @return
     */

    public static String getElementText(String filename, String xmlpath, int enText) {
        try {
            Document document = read(filename);
            List list = document.selectNodes(xmlpath);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                if (enText == 1) {
                    Element e = (Element) iter.next();
                    return e.getText();
                }
                else {
                    Attribute attribute = (Attribute) iter.next();
                    return attribute.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
	   /**
	    * 获取父级下所有子节点文本并返回
	    * @param xmlpath
	    * @return
	    */
	
    public static Doc xml2doc(String filename, String xmlpath) {
        try {
            Doc doc = new Doc();
            Document document = read(filename);

            List list = document.selectNodes(xmlpath);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Element e = (Element) iter.next();
                doc.put(e.getName(), e.getText());
            }
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Merges the attributes of all matched elements into a single Doc. Use xmlList instead when
     * each element should yield its own Doc.
     */
    public static Doc xml2doc2(String filename, String xmlpath) {
        try {
            Doc doc = new Doc();
            Document document = read(filename);

            List list = document.selectNodes(xmlpath);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Element e = (Element) iter.next();
                Iterator iter2 = e.attributes().iterator();
                while (iter2.hasNext()) {
                    Attribute attribute = (Attribute) iter2.next();
                    doc.put(attribute.getName(), attribute.getValue());
                }
            }
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回一个列表
     * @param filename
     * @param xmlpath
     * @return
     */
    public static List xmlList(String filename, String xmlpath) {
        try {
            List xmllist = new ArrayList();
            Document document = read(filename);
            List list = document.selectNodes(xmlpath);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Element e = (Element) iter.next();
				Iterator iter2 = e.attributes().iterator();
                Doc doc = new Doc();
				while (iter2.hasNext()) {
					Attribute attribute=(Attribute)iter2.next();
					doc.put(attribute.getName(),attribute.getValue());
				}
				xmllist.add(doc);
            }
            return xmllist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
	/**
	 * Unlike xml2doc(String, String), this single-argument form takes only a file path and reads
	 * the root's direct children without any XPath.
	 */
	public static Doc xml2doc(String xmlpath){
		try {
		File file=new File(xmlpath);
			return xml2doc(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Maps each direct child of the root to its text. It returns null both on a parse error and
	 * when the root has no child elements, because doc is only created once children exist.
	 */
	public static Doc xml2doc(File xmlfile) {
		InputStream in = null;
		try {
			Doc doc = null;
			in = new FileInputStream(xmlfile);
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = reader.read(in);
			Element rootElement = document.getRootElement();
			List elist = rootElement.elements();
			if (elist != null && elist.size() > 0) {
				doc = new Doc();
				for (Iterator its = elist.iterator(); its.hasNext();) {
					Element element = (Element) its.next();
					doc.put(element.getName(), element.getText());
				}
			}
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	public static String getElementText(String xmlpath,String nodeName) {
		try {
		File file=new File(xmlpath);
			return getElementText(file, nodeName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	/**
	 * Looks only at the first direct child of the root with the given name; deeper elements are
	 * not searched. Returns null when that child is absent or when reading fails.
	 */
	public static String getElementText(File xmlfile,String nodeName) {
		InputStream in = null;
		try {
			in = new FileInputStream(xmlfile);
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = reader.read(in);
			Element rootElement = document.getRootElement();
			Element element= rootElement.element(nodeName);
			if(element==null) return null;
			return element.getText();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Replaces or adds a direct child of the root and rewrites the file. The whole document is
	 * parsed before the FileOutputStream is opened, and that order matters because opening the
	 * stream truncates the file. An existing element is removed and a new one is appended, so the
	 * updated node moves to the end of the root. CDATA is used when nodeName is listed in
	 * cdatacolumn. Returns 0 on success and -1 on failure.
	 */
	public static int setElementText(File xmlfile,String nodeName,String value) {
		InputStream in = null;
		XMLWriter writer=null;
		try {
			in = new FileInputStream(xmlfile);
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = reader.read(in);
			Element rootElement = document.getRootElement();
			Element element= rootElement.element(nodeName);
			if(cdatacolumn==null){
				cdatacolumn="";
			}
			if(cdatacolumn.indexOf(","+nodeName+",")!=-1){
				if(element==null){
					rootElement.addElement(nodeName).addCDATA(value);
				}else{
					rootElement.remove(element);
					rootElement.addElement(nodeName).addCDATA(value);
				}
			}else{
				if(element==null){
					rootElement.addElement(nodeName).setText(value);
				}else{
					rootElement.remove(element);
					rootElement.addElement(nodeName).setText(value);
				}
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8"); // 指定XML编码
			writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(xmlfile), "utf-8"), format);
			writer.write(document);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(xmlfile.getName());
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
		
	}
	/**
	 * Demonstration run: builds rows through Selectic, writes them as attribute-style XML, then
	 * reads, modifies and reads back the board file.
	 */
	public static void main(String[] args){

		List list = new ArrayList();
		Doc doc = new Doc();
		doc.put("a", "aa");
		doc.put("b", "bb");
		doc.put("c", "cc");
		list.add(doc);
		Doc doc2 = new Doc();
		doc2.put("a", "aa");
		doc2.put("b", "bb");
		doc2.put("c", "cc2");
		Selectic select = new Selectic();
		list.add(doc2);
		List listlist = select.Get_List("boardid,boardtype,parentid,depth,child",
                "dv_board", "order by orders asc", "bbslian");
		List listusers = select.Get_List("username,usertitle", "dv_userpass",
                "order by userid desc limit 10", "user");
        select.Update_List("dv_setup", "forum_lastuser", new String[] { String.valueOf(listusers) }, "where id=1",
                "bbslian");
        List listsetup = select.Get_List("id,forum_maxonline,forum_maxonlinedate,forum_topicnum,forum_postnum,forum_todaynum,forum_usernum,forum_yesterdaynum,forum_maxpostnum,forum_maxpostdate,forum_lastuser,forum_lastpost",
                "dv_setup", "where id=1", "bbslian");
		XmlUtil.createXmlList2(listsetup, "c:/setup.xml", "", "");
		XmlUtil.createXmlList2(listlist, "c:/board.xml", "", "");
		System.out.println(XmlUtil.getElementText( "c:/board.xml","//xml/row[@boardid='79']/@boardtype",0));
		XmlUtil.ModiXMLFile2("c:/board.xml", "//xml/row[@boardid='79']","boardtype", "我唉你");
		System.out.println(XmlUtil.getElementText( "c:/board.xml","//xml/row[@boardid='79']/@boardtype",0));
		System.out.println(XmlUtil.xmlList( "c:/board.xml","//xml/row[@depth='1']").toString());
	}
}
