/*
 * Converts an SMS delivery-status report between its field values and a MASP XML message.
 * serialize builds a gb2312-declared document from the head, a DATA block of type
 * CMD_SMS_MT_REPORT holding the report fields, and CONST. unserialize parses such a document with
 * DOM and copies the first DATA element's children and the CONST element back into those same
 * fields, then returns this. It returns null when the input is empty or cannot be parsed. Both
 * methods share the protected string fields, so a parsed instance can be serialized again.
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

public class Masp3StatusRptPro extends Masp3Interface {

	

	protected String DATA_TYPE="";

	public String serialize() {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		// The default is stored in the field before the head is built, so the head sees it, and
		// the instance keeps "1030" after the call.
		if (TO_APPID == null || TO_APPID.equals("")){
			TO_APPID = "1030";
		}
		xml.append(getHeadXml());
		xml.append("<DATA>");
		// The type is always written as this constant; the DATA_TYPE field, which unserialize
		// fills, is not used here.
		xml.append("<DATA_TYPE>CMD_SMS_MT_REPORT</DATA_TYPE>");
		// Values are escaped, and a null field is written as the text "null".
		xml.append("<GWID>"+ escapeXml(GWID) +"</GWID>");
		xml.append("<SRC_TERMID>"+ escapeXml(SRC_TERMID) +"</SRC_TERMID>");
		xml.append("<DST_TERMID>"+ escapeXml(DST_TERMID) +"</DST_TERMID>");
		
		xml.append("<RPT_MSGID>"+ escapeXml(RPT_MSGID) +"</RPT_MSGID>");
		xml.append("<SENDTIME>"+ escapeXml(SENDTIME) +"</SENDTIME>");
		xml.append("<SUBMITTIME>"+ escapeXml(SUBMITTIME) +"</SUBMITTIME>");
		xml.append("<DONETIME>"+ escapeXml(DONETIME) +"</DONETIME>");
		xml.append("<RESULTTYPE>"+ escapeXml(RESULTTYPE) +"</RESULTTYPE>");
		xml.append("<STATUS>"+ escapeXml(STATUS) +"</STATUS>");
		xml.append("</DATA>");
		xml.append("<CONST>"+ escapeXml(CONST) +"</CONST>");
		xml.append("</MASP>");
		System.out.print("\n\n"+xml.toString()+"\n\n");
		return xml.toString();
		}

	/**
	 * Replaces each of the five XML special characters with its entity and copies every other
	 * character unchanged, so "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String value) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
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
		super.unserialize(xml);
		// super.unserialize has already run on the input before this empty check returns null.
		if (xml.equals(""))return null;


		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc = null;

		try { 
			// no external entities or DTDs are loaded from incoming messages
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			db = dbf.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce) {
			System.err.println(pce);
			return null;
		}

		// Any parse or I/O failure is printed to stderr and yields null, and no report field is
		// changed.
		try {
			BufferedReader br = new BufferedReader(new StringReader(xml));
			doc = db.parse(new InputSource(br));
		}
		catch (DOMException dom) {
			System.err.println(dom.getMessage());
			return null;
		}
		catch (IOException ioe) {
			System.err.println( ioe );
			return null;
		}
		catch (SAXException saxe) {
			System.err.println(saxe);
			return null;
		}

		Element root = doc.getDocumentElement();

		// getElementsByTagName matches at any depth, so the first DATA element anywhere in the
		// document is used, even a nested one.
		NodeList datas = root.getElementsByTagName("DATA");//data节点，包含了业务应用数据
		// Without a DATA element the report fields keep their earlier values, which are "" on a
		// fresh instance.
		if (datas != null && datas.getLength() > 0){
			Element data = (Element)datas.item(0);

			// Each lookup searches all descendants of the chosen DATA element, not only its direct
			// children.
			NodeList temEle = data.getElementsByTagName("DATA_TYPE");
			DATA_TYPE = getNodesValue(temEle);
			temEle = data.getElementsByTagName("GWID"); //网关标识
			GWID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("SRC_TERMID"); //原始主叫号码
			SRC_TERMID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("DST_TERMID");
			DST_TERMID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("RPT_MSGID");
			RPT_MSGID = getNodesValue(temEle);
			temEle = data.getElementsByTagName("SENDTIME");
			SENDTIME = getNodesValue(temEle);
			temEle = data.getElementsByTagName("SUBMITTIME");
			SUBMITTIME = getNodesValue(temEle);
			temEle = data.getElementsByTagName("DONETIME"); 
			DONETIME = getNodesValue(temEle);
			temEle = data.getElementsByTagName("RESULTTYPE"); 
			RESULTTYPE = getNodesValue(temEle);			
			temEle = data.getElementsByTagName("STATUS"); 
			STATUS = getNodesValue(temEle);
		}
	
		// CONST is looked up from the root whether or not DATA was found, so a CONST element
		// anywhere in the document matches.
		NodeList temEle = root.getElementsByTagName("CONST"); 
		CONST = getNodesValue(temEle); 

		return this;
	}

 public String getSTATUS() {
  return STATUS;
 }

 public void setSTATUS(String status) {
  STATUS = status;
 }
 
 	/**
 	 * These start as "" rather than null, so an unfilled instance serializes as empty elements
 	 * instead of the text "null".
 	 */
 	protected String GWID="";
	protected String SRC_TERMID="";
	protected String DST_TERMID="";
	protected String RPT_MSGID="";
	protected String SENDTIME="";
	protected String SUBMITTIME="";
	protected String DONETIME="";
	protected String RESULTTYPE="";
	protected String STATUS="";

	public String getGWID() {
		return GWID;
	}

	public void setGWID(
		String gwid) {
		GWID = gwid;
	}

	public String getSRC_TERMID() {
		return SRC_TERMID;
	}

	public void setSRC_TERMID(
		String src_termid) {
		SRC_TERMID = src_termid;
	}

	public String getDST_TERMID() {
		return DST_TERMID;
	}

	public void setDST_TERMID(String dst_termid) {
		DST_TERMID = dst_termid;
	}

	public String getRPT_MSGID() {
		return RPT_MSGID;
	}

	public void setRPT_MSGID(String rpt_msgid) {
		RPT_MSGID = rpt_msgid;
	}

	public String getSENDTIME() {
		return SENDTIME;
	}

	public void setSENDTIME(String sendtime) {
		SENDTIME = sendtime;
	}

	public String getSUBMITTIME() {
		return SUBMITTIME;
	}

	public void setSUBMITTIME(String submittime) {
		SUBMITTIME = submittime;
	}

	public String getDONETIME() {
		return DONETIME;
	}

	public void setDONETIME(String donetime) {
		DONETIME = donetime;
	}

	public String getRESULTTYPE() {
		return RESULTTYPE;
	}

	public void setRESULTTYPE(String resulttype) {
		RESULTTYPE = resulttype;
	}
}
