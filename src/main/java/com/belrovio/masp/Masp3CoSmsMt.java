/*
 * Holds one CO_SMS_MT message as string fields and converts it to and from XML with a MASP root.
 * The document holds the text from the inherited getCoHeadXml, a DATA block with every field, and
 * a CONST element after DATA. serialize fills in a default TO_APPID, appends the inherited text,
 * then appends each field escaped in a fixed order. unserialize first passes the same text to the
 * parent's unserialize, then reads DATA_TYPE and every field from the first DATA element, and
 * reads CONST from anywhere under the root. Fields start with fixed defaults, which serialize
 * writes as they are unless a setter or unserialize has replaced them.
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

public class Masp3CoSmsMt extends Masp3Interface 
{

	/**
	 * These defaults are what serialize sends for any field left unset. A successful unserialize
	 * that finds a DATA element overwrites each of these fields, so a tag missing from DATA
	 * replaces the default with whatever getNodesValue returns for no match.
	 */
	protected String SRC_SERVICECODE="";
    protected String DST_TERMID="";
    protected String DST_TERMTYPE="0";
    protected String GWID="";
    protected String SERVICE_ID="";
    protected String FEE_SEQ="0";
    protected String LINKID="";
    protected String TP_PID="0";
    protected String TP_UDHI="0";
    protected String CONTENT="";
    protected String CONTENT_ENCODETYPE="";
    protected String FEE_USERTYPE="0";
    protected String FEE_TERMID="";
    protected String FEE_TERMTYPE="";
    protected String REGISTER_DLIVER="0";
    protected String MSG_FMT="15";
    protected String MSG_LEVEL="0";
    protected String APP_NEEDREPORT="1";
    protected String FEE_TYPE="01";
    protected String FEE_CODE="00";
    protected String YYR_SERVICEID="0";
    protected String BILLTYPE="4";
    
    public String getSRC_SERVICECODE() {
		return SRC_SERVICECODE;
	}
	public void setSRC_SERVICECODE(String sRC_SERVICECODE) {
		SRC_SERVICECODE = sRC_SERVICECODE;
	}
	public String getDST_TERMID() {
		return DST_TERMID;
	}
	public String getDST_TERMTYPE() {
		return DST_TERMTYPE;
	}
	public String getGWID() {
		return GWID;
	}
	public String getSERVICE_ID() {
		return SERVICE_ID;
	}
	public String getFEE_SEQ() {
		return FEE_SEQ;
	}
	public String getLINKID() {
		return LINKID;
	}
	public String getTP_PID() {
		return TP_PID;
	}
	public String getTP_UDHI() {
		return TP_UDHI;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public String getCONTENT_ENCODETYPE() {
		return CONTENT_ENCODETYPE;
	}
	public String getFEE_USERTYPE() {
		return FEE_USERTYPE;
	}
	public String getFEE_TERMID() {
		return FEE_TERMID;
	}
	public String getFEE_TERMTYPE() {
		return FEE_TERMTYPE;
	}
	public String getREGISTER_DLIVER() {
		return REGISTER_DLIVER;
	}
	public String getMSG_FMT() {
		return MSG_FMT;
	}
	public String getMSG_LEVEL() {
		return MSG_LEVEL;
	}
	public String getAPP_NEEDREPORT() {
		return APP_NEEDREPORT;
	}
	public String getFEE_TYPE() {
		return FEE_TYPE;
	}
	public String getFEE_CODE() {
		return FEE_CODE;
	}
	public String getYYR_SERVICEID() {
		return YYR_SERVICEID;
	}
	public String getBILLTYPE() {
		return BILLTYPE;
	}


	public String serialize() {
    	StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		// This assigns the field itself, so the object keeps 1030 after the call, and the value is
		// in place before getCoHeadXml runs on the next line.
		if (TO_APPID == null || TO_APPID.equals("")) { TO_APPID = "1030";}
		xml.append(getCoHeadXml());
		xml.append("<DATA>");
		// The DATA_TYPE element is a fixed literal. The inherited DATA_TYPE field, which
		// unserialize fills from the input, is not consulted, so a re-serialized object always
		// writes CO_SMS_MT.
		xml.append("<DATA_TYPE>CO_SMS_MT</DATA_TYPE>");
		// escapeXml returns null for a null field, and StringBuffer.append of a null String adds
		// the four letters null, so a field set to null comes out as, for example,
		// <SRC_SERVICECODE>null</SRC_SERVICECODE>.
		xml.append(new StringBuffer("<SRC_SERVICECODE>").append(escapeXml(SRC_SERVICECODE)).append("</SRC_SERVICECODE>"));
		xml.append(new StringBuffer("<DST_TERMID>").append(escapeXml(DST_TERMID)).append("</DST_TERMID>"));
		xml.append(new StringBuffer("<DST_TERMTYPE>").append(escapeXml(DST_TERMTYPE)).append("</DST_TERMTYPE>"));
		xml.append(new StringBuffer("<GWID>").append(escapeXml(GWID)).append("</GWID>"));
		xml.append(new StringBuffer("<SERVICE_ID>").append(escapeXml(SERVICE_ID)).append("</SERVICE_ID>"));
		xml.append(new StringBuffer("<FEE_SEQ>").append(escapeXml(FEE_SEQ)).append("</FEE_SEQ>"));
		xml.append(new StringBuffer("<LINKID>").append(escapeXml(LINKID)).append("</LINKID>"));
		xml.append(new StringBuffer("<TP_PID>").append(escapeXml(TP_PID)).append("</TP_PID>"));
		xml.append(new StringBuffer("<TP_UDHI>").append(escapeXml(TP_UDHI)).append("</TP_UDHI>"));
		xml.append(new StringBuffer("<CONTENT>").append(escapeXml(CONTENT)).append("</CONTENT>"));
		xml.append(new StringBuffer("<CONTENT_ENCODETYPE>").append(escapeXml(CONTENT_ENCODETYPE)).append("</CONTENT_ENCODETYPE>"));
		xml.append(new StringBuffer("<FEE_USERTYPE>").append(escapeXml(FEE_USERTYPE)).append("</FEE_USERTYPE>"));
		xml.append(new StringBuffer("<FEE_TERMID>").append(escapeXml(FEE_TERMID)).append("</FEE_TERMID>"));
		xml.append(new StringBuffer("<FEE_TERMTYPE>").append(escapeXml(FEE_TERMTYPE)).append("</FEE_TERMTYPE>"));
		xml.append(new StringBuffer("<REGISTER_DLIVER>").append(escapeXml(REGISTER_DLIVER)).append("</REGISTER_DLIVER>"));
		xml.append(new StringBuffer("<MSG_FMT>").append(escapeXml(MSG_FMT)).append("</MSG_FMT>"));
		xml.append(new StringBuffer("<MSG_LEVEL>").append(escapeXml(MSG_LEVEL)).append("</MSG_LEVEL>"));
		xml.append(new StringBuffer("<APP_NEEDREPORT>").append(escapeXml(APP_NEEDREPORT)).append("</APP_NEEDREPORT>"));
		xml.append(new StringBuffer("<FEE_TYPE>").append(escapeXml(FEE_TYPE)).append("</FEE_TYPE>"));
		xml.append(new StringBuffer("<FEE_CODE>").append(escapeXml(FEE_CODE)).append("</FEE_CODE>"));
		xml.append(new StringBuffer("<YYR_SERVICEID>").append(escapeXml(YYR_SERVICEID)).append("</YYR_SERVICEID>"));
		xml.append(new StringBuffer("<BILLTYPE>").append(escapeXml(BILLTYPE)).append("</BILLTYPE>"));
		xml.append("</DATA>");
		// CONST goes outside DATA, directly under MASP. unserialize finds it by searching the
		// whole root, so it reads back as long as it is the first CONST element in document order.
		xml.append(new StringBuffer("<CONST>").append(escapeXml(CONST)).append("</CONST>"));
		xml.append("</MASP>");
		// Every call writes the full message, CONTENT included, to standard output between blank
		// lines before returning it.
		System.out.print(new StringBuffer("\n\n").append(xml.toString()).append("\n\n"));
		return xml.toString();
    }

    /**
     * Replaces the five characters XML predefines entities for: a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. All other characters pass through unchanged, including control characters
     * that XML 1.0 forbids. Null returns null.
     */
    private static String escapeXml(String value) {
    	if (value == null)
    		return null;
    	StringBuffer sb = new StringBuffer(value.length());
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

    /**
     * Returns this after reading, or null when the text is empty, no builder can be made, or
     * parsing fails with a DOM, I/O or SAX error; any other exception propagates. The parent's
     * unserialize runs before the empty check, so it sees even empty text. When this method
     * returns null, whatever the parent changed stays changed while this class's fields are
     * untouched.
     */
    public Masp3Interface unserialize(String xml) {
    	super.unserialize(xml);
    	if (xml.equals(""))
    		return null;

    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        
        // keep external entities and DTDs out of the parse
        try {
            // The three calls share one try, so if the parser rejects the first feature, the other
            // two are not attempted.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException pce) {
            // parser without these features: keep its defaults
        }
        
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            System.err.println(pce);
            return null;
        }

        Document doc = null;
        try {
        	// A Reader hands the parser decoded characters, so the gb2312 declaration written by
        	// serialize does not affect decoding here.
        	BufferedReader bufferedreader = new BufferedReader(new StringReader(xml));
            doc = db.parse(new InputSource(bufferedreader));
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
        NodeList temEle;

        // Only the first DATA element is read. If there is none, DATA_TYPE and every DATA field
        // keep their earlier values, yet the method still goes on to CONST and returns this.
        NodeList datas = root.getElementsByTagName("DATA");
        if(datas != null && datas.getLength() > 0) {
        	Element data = (Element)datas.item(0);
        	temEle = data.getElementsByTagName("DATA_TYPE");
			// The value is stored as found and never compared with CO_SMS_MT, so a document of
			// another type is accepted, and any of its tags that share these names fill the
			// fields.
			DATA_TYPE = getNodesValue(temEle);
        	
			temEle = data.getElementsByTagName("SRC_SERVICECODE");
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
			
			// getElementsByTagName matches whole tag names, so this does not pick up
			// CONTENT_ENCODETYPE, and FEE_TYPE does not pick up FEE_TERMTYPE. It does search all
			// descendants of DATA, so a nested tag of the same name counts, with the first one in
			// document order winning.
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

        // CONST is searched under the whole root rather than DATA, so the first CONST anywhere in
        // the document wins. It is overwritten even when no DATA element was found.
        temEle = root.getElementsByTagName("CONST");
		CONST = getNodesValue(temEle);

        return this;
    }
    
    /*
	TP_PID(协议ID)
	TP_UDHI(上行消息中的第一字节是否为长度字节)  
	SERVICE_ID(业务类型)
	REGISTER_DLIVER(是否用状态报告)
	MSG_LEVEL(消息等级)
	MSG_FMT(消息编码)
	GWID(网关提供给MASP模块的标志(LinkID))
	LINKID
	FEE_USERTYPE(收费用户号码类型)
	FEE_TERMTYPE(计费号码类型)
	FEE_TERMID(计费号码 0为被计费终端,1为固定终端)
	FEE_SEQ(计费类型,0表示参考CMPPT 一条短信一次计费或多次计费｛1-一条短信一次计费,0-一条短信多次计费｝)
	DST_TERMTYPE(接收短消息的号码类型)
	DST_TERMID(接收短消息的号码,可以是多个地址)
	CONTENT(消息内容)
	CONTENT_ENCODETYPE 消息内容编码格式
	APP_NEEDREPORT("1") SGIP发送者专用,是否需要综合网关告知数据发送或接收报告，默认为"1"，需要。如果对于不能确定收到回执的应用，可以通过该参数获得相关的信息
	FEE_TYPE  没有值,默认为01
	FEE_CODE  没有值,默认为00
	YYR_SERVICEID(业务标识)
	BILLTYPE  除收费号码外的其他业务确认号码交换字段 默认为4
	*/
	public void setTP_PID(String tp_pid){
		TP_PID = tp_pid;
	}

	public void setTP_UDHI(String tp_udhi) {
		TP_UDHI = tp_udhi;
	}

	public void setSERVICE_ID(String service_id) {
		SERVICE_ID = service_id;
	}

	public void setREGISTER_DLIVER(String register_dliver) {
		REGISTER_DLIVER = register_dliver;
	}

	public void setMSG_LEVEL(String msg_level) {
		MSG_LEVEL = msg_level;
	}

	public void setMSG_FMT(String msg_fmt) {
		MSG_FMT = msg_fmt;
	}

	public void setGWID(String gwid) {
		GWID = gwid;
	}

	public void setLINKID(String linkid) {
		LINKID = linkid;
	}

	public void setFEE_USERTYPE(String fee_usertype) {
		FEE_USERTYPE = fee_usertype;
	}

	public void setFEE_TERMTYPE(String fee_termtype) {
		FEE_TERMTYPE = fee_termtype;
	}

	public void setFEE_TERMID(String fee_termid) {
		FEE_TERMID = fee_termid;
	}

	public void setFEE_SEQ(String fee_seq) {
		FEE_SEQ = fee_seq;
	}

	public void setDST_TERMTYPE(String dst_termtype) {
		DST_TERMTYPE = dst_termtype;
	}

	public void setDST_TERMID(String dst_termid) {
		DST_TERMID = dst_termid;
	}

	public void setCONTENT_ENCODETYPE(String content_encodetype) {
		CONTENT_ENCODETYPE = content_encodetype;
	}

	/**
	 * CONTENT is stored raw and escaped only by serialize, so it should hold plain text: a value
	 * of a&amp;b would be sent as a&amp;amp;b.
	 */
	public void setCONTENT(String content) {
		CONTENT = content;
	}

	public void setAPP_NEEDREPORT(String app_needreport) {
		APP_NEEDREPORT = app_needreport;
	}

	public void setFEE_TYPE(String fee_type) {
		FEE_TYPE = fee_type;
	}

	public void setFEE_CODE(String fee_code) {
		FEE_CODE = fee_code;
	}
	public void setYYR_SERVICEID(String yyr_serviceid){
		YYR_SERVICEID = yyr_serviceid;
	}

	public void setBILLTYPE(String billtype) {
		BILLTYPE = billtype;
	}
}
