/*
 * Models one SMS_MT message as a set of string fields with preset defaults, converts it to an XML
 * string and fills it back from one. serialize writes a gb2312-declared MASP document: the
 * base-class header, a DATA block holding every field escaped in a fixed order, then a CONST
 * element. unserialize hands the raw text to the base class first, then parses it with DOM and
 * reassigns every field from the first DATA element and CONST from anywhere in the document. Both
 * methods work on the same fields, so a parsed object can be serialized again directly.
 */
package com.belrovio.masp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Masp3SmsMt extends Masp3Interface {
	/**
	 * Each of these fields is written into DATA by serialize and reassigned by unserialize;
	 * non-empty defaults such as MSG_FMT "15" or BILLTYPE "4" go out unchanged unless a setter or
	 * unserialize replaces them.
	 */
	protected String SRC_SERVICECODE = ""; 
	protected String DST_TERMID = ""; 
	protected String DST_TERMTYPE = "0"; 
	protected String GWID = ""; 
	protected String SERVICE_ID = ""; 
	protected String FEE_SEQ = "0"; 
	protected String LINKID = ""; 
	protected String TP_PID = "0"; 
	protected String TP_UDHI = "0"; 
	protected String CONTENT = ""; 
	protected String CONTENT_ENCODETYPE = ""; 
	protected String FEE_USERTYPE = "0"; 
	protected String FEE_TERMID = ""; 
	protected String FEE_TERMTYPE = ""; 
	protected String REGISTER_DLIVER = "0"; 
	protected String MSG_FMT = "15"; 
	protected String MSG_LEVEL = "0"; 
	protected String APP_NEEDREPORT = "1"; 
	protected String FEE_TYPE = "01"; 
	protected String FEE_CODE = "00"; 
	protected String YYR_SERVICEID = "0"; 
	protected String BILLTYPE = "4"; 

	public String getSRC_SERVICECODE() {
		return this.SRC_SERVICECODE;
	}

	public void setSRC_SERVICECODE(String SRC_SERVICECODE) {
		this.SRC_SERVICECODE = SRC_SERVICECODE;
	}

	public String getDST_TERMID() {
		return this.DST_TERMID;
	}

	public String getDST_TERMTYPE() {
		return this.DST_TERMTYPE;
	}

	public String getGWID() {
		return this.GWID;
	}

	public String getSERVICE_ID() {
		return this.SERVICE_ID;
	}

	public String getFEE_SEQ() {
		return this.FEE_SEQ;
	}

	public String getLINKID() {
		return this.LINKID;
	}

	public String getTP_PID() {
		return this.TP_PID;
	}

	public String getTP_UDHI() {
		return this.TP_UDHI;
	}

	public String getCONTENT() {
		return this.CONTENT;
	}

	public String getCONTENT_ENCODETYPE() {
		return this.CONTENT_ENCODETYPE;
	}

	public String getFEE_USERTYPE() {
		return this.FEE_USERTYPE;
	}

	public String getFEE_TERMID() {
		return this.FEE_TERMID;
	}

	public String getFEE_TERMTYPE() {
		return this.FEE_TERMTYPE;
	}

	public String getREGISTER_DLIVER() {
		return this.REGISTER_DLIVER;
	}

	public String getMSG_FMT() {
		return this.MSG_FMT;
	}

	public String getMSG_LEVEL() {
		return this.MSG_LEVEL;
	}

	public String getAPP_NEEDREPORT() {
		return this.APP_NEEDREPORT;
	}

	public String getFEE_TYPE() {
		return this.FEE_TYPE;
	}

	public String getFEE_CODE() {
		return this.FEE_CODE;
	}

	public String getYYR_SERVICEID() {
		return this.YYR_SERVICEID;
	}

	public String getBILLTYPE() {
		return this.BILLTYPE;
	}

	public String serialize() {
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		// An unset target app id is defaulted to "1030" on the object itself before the header is
		// built, so the change persists after serialize returns.
		if (TO_APPID == null || TO_APPID.equals("")) {
			TO_APPID = "1030";
		}
		xml.append(getHeadXml());
		xml.append("<DATA>");
		xml.append("<DATA_TYPE>SMS_MT</DATA_TYPE>");
		xml.append("<SRC_SERVICECODE>" + escapeXml(SRC_SERVICECODE)
				+ "</SRC_SERVICECODE>");
		xml.append("<DST_TERMID>" + escapeXml(DST_TERMID) + "</DST_TERMID>");
		xml.append("<DST_TERMTYPE>" + escapeXml(DST_TERMTYPE) + "</DST_TERMTYPE>");
		xml.append("<GWID>" + escapeXml(GWID) + "</GWID>");
		xml.append("<SERVICE_ID>" + escapeXml(SERVICE_ID) + "</SERVICE_ID>");
		xml.append("<FEE_SEQ>" + escapeXml(FEE_SEQ) + "</FEE_SEQ>");
		xml.append("<LINKID>" + escapeXml(LINKID) + "</LINKID>");
		xml.append("<TP_PID>" + escapeXml(TP_PID) + "</TP_PID>");
		xml.append("<TP_UDHI>" + escapeXml(TP_UDHI) + "</TP_UDHI>");
		xml.append("<CONTENT>" + escapeXml(CONTENT) + "</CONTENT>");
		xml.append("<CONTENT_ENCODETYPE>" + escapeXml(CONTENT_ENCODETYPE)
				+ "</CONTENT_ENCODETYPE>");
		xml.append("<FEE_USERTYPE>" + escapeXml(FEE_USERTYPE) + "</FEE_USERTYPE>");
		xml.append("<FEE_TERMID>" + escapeXml(FEE_TERMID) + "</FEE_TERMID>");
		xml.append("<FEE_TERMTYPE>" + escapeXml(FEE_TERMTYPE) + "</FEE_TERMTYPE>");
		xml.append("<REGISTER_DLIVER>" + escapeXml(REGISTER_DLIVER)
				+ "</REGISTER_DLIVER>");
		xml.append("<MSG_FMT>" + escapeXml(MSG_FMT) + "</MSG_FMT>");
		xml.append("<MSG_LEVEL>" + escapeXml(MSG_LEVEL) + "</MSG_LEVEL>");
		xml.append("<APP_NEEDREPORT>" + escapeXml(APP_NEEDREPORT) + "</APP_NEEDREPORT>");
		xml.append("<FEE_TYPE>" + escapeXml(FEE_TYPE) + "</FEE_TYPE>");
		xml.append("<FEE_CODE>" + escapeXml(FEE_CODE) + "</FEE_CODE>");
		xml.append("<YYR_SERVICEID>" + escapeXml(YYR_SERVICEID) + "</YYR_SERVICEID>");
		xml.append("<BILLTYPE>" + escapeXml(BILLTYPE) + "</BILLTYPE>");
		xml.append("</DATA>");
		// CONST sits directly under MASP, outside DATA, which matches unserialize reading it from
		// the root rather than from the DATA element.
		xml.append("<CONST>" + escapeXml(CONST) + "</CONST>");
		xml.append("</MASP>");
		// Every serialized message is also printed to standard output, wrapped in blank lines,
		// before the same text is returned.
		System.out.print("\n\n" + xml.toString() + "\n\n");
		return xml.toString();
	}

	/**
	 * Escapes the five predefined XML entities one character at a time, so an existing "&amp;"
	 * becomes "&amp;amp;". A null input returns null, and string concatenation then writes the
	 * text "null" into the element, e.g. "<GWID>null</GWID>".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public Masp3Interface unserialize(String xml) {
		// The base class sees the raw text before the empty check and before this parse, so
		// whatever state it sets stays even when this method later returns null.
		super.unserialize(xml);

		// An empty string returns null without touching any field of this class.
		if (xml.equals("")) {
			return null;
		}

		NodeList temEle = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc;
		try {
			// external entities and DTDs are never resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature throws ParserConfigurationException when the factory does not support a
			// feature, which lands in the catch below and makes the whole call return null.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
			doc = null;
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			return null;
		}
		try {
			// The parser is given characters rather than bytes, so the gb2312 declaration in the
			// prolog does not control how the text is decoded.
			BufferedReader br = new BufferedReader(new StringReader(xml));
			doc = db.parse(new InputSource(br));
		} catch (DOMException dom) {
			System.err.println(dom.getMessage());
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe);
			return null;
		} catch (SAXException Soe) {
			System.err.println(Soe);
			return null;
		}

		Element root = doc.getDocumentElement();
		// getElementsByTagName searches all descendants in document order and matches the exact
		// name only, so the first DATA element anywhere under the root is used and DATA_TYPE never
		// matches.
		NodeList datas = root.getElementsByTagName("DATA");
		// Without a DATA element every message field keeps its current value, including the
		// declared defaults, and the object is still returned.
		if (datas != null && datas.getLength() > 0) {
			Element data = (Element) datas.item(0);
			temEle = data.getElementsByTagName("DATA_TYPE");
			// The DATA_TYPE read here is stored as given; nothing compares it with the SMS_MT tag
			// that serialize writes.
			DATA_TYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("SRC_SERVICECODE");
			// Each field is assigned unconditionally, so a tag absent from DATA replaces the
			// default with whatever getNodesValue yields for an empty list.
			SRC_SERVICECODE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("DST_TERMID");
			DST_TERMID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("DST_TERMTYPE");
			DST_TERMTYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("GWID");
			GWID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("SERVICE_ID");
			SERVICE_ID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("FEE_SEQ");
			FEE_SEQ = getNodesValue(temEle);
			temEle = data.getElementsByTagName("LINKID");
			LINKID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("TP_PID");
			TP_PID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("TP_UDHI");
			TP_UDHI = getNodesValue(temEle);
			// Matching is on the full tag name, so this lookup does not pick up the
			// CONTENT_ENCODETYPE element.
			temEle = data.getElementsByTagName("CONTENT");
			CONTENT = getNodesValue(temEle);
			temEle = data.getElementsByTagName("CONTENT_ENCODETYPE");
			CONTENT_ENCODETYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("FEE_USERTYPE");
			FEE_USERTYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("FEE_TERMID");
			FEE_TERMID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("FEE_TERMTYPE");
			FEE_TERMTYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("REGISTER_DLIVER");
			REGISTER_DLIVER = getNodesValue(temEle);
			temEle = data.getElementsByTagName("MSG_FMT");
			MSG_FMT = getNodesValue(temEle);
			temEle = data.getElementsByTagName("MSG_LEVEL");
			MSG_LEVEL = getNodesValue(temEle);
			temEle = data.getElementsByTagName("APP_NEEDREPORT");
			APP_NEEDREPORT = getNodesValue(temEle);
			temEle = data.getElementsByTagName("FEE_TYPE");
			FEE_TYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("FEE_CODE");
			FEE_CODE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("YYR_SERVICEID");
			YYR_SERVICEID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("BILLTYPE");
			BILLTYPE = getNodesValue(temEle);
		}
		// CONST is read from the root outside the DATA branch, so it is updated even when DATA is
		// missing.
		temEle = root.getElementsByTagName("CONST");
		CONST = getNodesValue(temEle);
		// The same instance is returned after being mutated in place, so callers may use either
		// the return value or the original reference.
		return this;
	}

	/**
	 * Setters store the value as given with no checks; a null stored here reaches serialize and is
	 * written as the literal text null.
	 */
	public void setTP_PID(String TP_PID) {
		this.TP_PID = TP_PID;
	}

	public void setTP_UDHI(String TP_UDHI) {
		this.TP_UDHI = TP_UDHI;
	}

	public void setSERVICE_ID(String SERVICE_ID) {
		this.SERVICE_ID = SERVICE_ID;
	}

	public void setREGISTER_DLIVER(String REGISTER_DLIVER) {
		this.REGISTER_DLIVER = REGISTER_DLIVER;
	}

	public void setMSG_LEVEL(String MSG_LEVEL) {
		this.MSG_LEVEL = MSG_LEVEL;
	}

	public void setMSG_FMT(String MSG_FMT) {
		this.MSG_FMT = MSG_FMT;
	}

	public void setGWID(String GWID) {
		this.GWID = GWID;
	}

	public void setLINKID(String LINKID) {
		this.LINKID = LINKID;
	}

	public void setFEE_USERTYPE(String FEE_USERTYPE) {
		this.FEE_USERTYPE = FEE_USERTYPE;
	}

	public void setFEE_TERMTYPE(String FEE_TERMTYPE) {
		this.FEE_TERMTYPE = FEE_TERMTYPE;
	}

	public void setFEE_TERMID(String FEE_TERMID) {
		this.FEE_TERMID = FEE_TERMID;
	}

	public void setFEE_SEQ(String FEE_SEQ) {
		this.FEE_SEQ = FEE_SEQ;
	}

	public void setDST_TERMTYPE(String DST_TERMTYPE) {
		this.DST_TERMTYPE = DST_TERMTYPE;
	}

	public void setDST_TERMID(String DST_TERMID) {
		this.DST_TERMID = DST_TERMID;
	}

	public void setCONTENT_ENCODETYPE(String CONTENT_ENCODETYPE) {
		this.CONTENT_ENCODETYPE = CONTENT_ENCODETYPE;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public void setAPP_NEEDREPORT(String APP_NEEDREPORT) {
		this.APP_NEEDREPORT = APP_NEEDREPORT;
	}

	public void setFEE_TYPE(String FEE_TYPE) {
		this.FEE_TYPE = FEE_TYPE;
	}

	public void setFEE_CODE(String FEE_CODE) {
		this.FEE_CODE = FEE_CODE;
	}

	public void setYYR_SERVICEID(String YYR_SERVICEID) {
		this.YYR_SERVICEID = YYR_SERVICEID;
	}

	public void setBILLTYPE(String BILLTYPE) {
		this.BILLTYPE = BILLTYPE;
	}

}
