/*
 * Holds the fields of an SMS_MO MASP record (terminal, service code, gateway, content, command,
 * sub id, link id and service id) and converts them to and from the XML layout in the class
 * comment. unserialize calls the base class first, parses the message with external entities
 * turned off, and copies each DATA tag and the CONST tag into the fields through getNodesValue.
 * serialize escapes each field through escapeXml, places the base header from getHeadXml before
 * DATA and writes CONST after it. The same mutable fields serve both directions, so a parse
 * overwrites earlier values and missing tags keep them.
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

public class Masp3SmsMo extends Masp3Interface {
	/**
	短信上行消息===================

	<?xml version="1.0" encoding="gb2312" ?>
	<MASP>
		<DATA>
			<DATA_TYPE>SMS_MO</DATA_TYPE>
			<SRC_TERMID></SRC_TERMID>
			<SRC_TERMTYPE></SRC_TERMTYPE>
			<DST_SERVICECODE></DST_SERVICECODE>
			<SERVICEID></SERVICEID>
			<GWID></GWID>
			<CONTENT></CONTENT>
			<CMD></CMD>
			<SUBID></SUBID>
			<LINKID></LINKID>
		</DATA>
		<CONST></CONST>
	</MASP>
	<!--
	要素定义
	+DATA
	SRC_TERMID 码号
	SRC_TERMTYPE 0：USER_NUMBER
	DST_SERVICECODE 服务代码
	GWID 网关ID
	CONTENT 短信上行内容
	CMD 短信组播时的操作码；
	SUBID 短信组播时的主叫报文号；
	LINKID
	-->
	*/
	
	private String SRC_TERMID="";
	/**
	 * Defaults to "0", the terminal type the format comment defines, so an instance never given a
	 * type serializes that value.
	 */
	protected String SRC_TERMTYPE="0";
	protected String DST_SERVICECODE="";
	protected String GWID="";
	protected String CONTENT="";
	protected String CMD="";
	protected String SUBID="";
	protected String LINKID="";
    protected String SERVICEID="";
	
	
	public String getSRC_TERMID() {
		return SRC_TERMID;
	}

	public void setSRC_TERMID(String sRC_TERMID) {
		SRC_TERMID = sRC_TERMID;
	}

	public String getSRC_TERMTYPE() {
		return SRC_TERMTYPE;
	}

	public void setSRC_TERMTYPE(String sRC_TERMTYPE) {
		SRC_TERMTYPE = sRC_TERMTYPE;
	}

	public String getDST_SERVICECODE() {
		return DST_SERVICECODE;
	}

	public void setDST_SERVICECODE(String dST_SERVICECODE) {
		DST_SERVICECODE = dST_SERVICECODE;
	}

	public String getGWID() {
		return GWID;
	}

	public void setGWID(String gWID) {
		GWID = gWID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getCMD() {
		return CMD;
	}

	public void setCMD(String cMD) {
		CMD = cMD;
	}

	public String getSUBID() {
		return SUBID;
	}

	public void setSUBID(String sUBID) {
		SUBID = sUBID;
	}

	public String getLINKID() {
		return LINKID;
	}

	public void setLINKID(String lINKID) {
		LINKID = lINKID;
	}

    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(String sERVICEID) {
        SERVICEID = sERVICEID;
    }

    /**
     * The base class runs before the empty check, so it sees even an empty message; a null message
     * throws NullPointerException at equals unless the base call throws first.
     */
    public Masp3Interface unserialize(String message){
		super.unserialize(message);
		if(message.equals("")){return null;}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc;
		try {
		    // keep external entities out of incoming messages
		    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    dbf.setXIncludeAware(false);
		    dbf.setExpandEntityReferences(false);
		    db = dbf.newDocumentBuilder();
		    doc = null;
		} catch (ParserConfigurationException pce) {
		    System.err.println(pce);
		    return null;
		}
		try {
			BufferedReader br = new BufferedReader( new StringReader(message) );
			doc = db.parse(new InputSource(br));
		} catch (DOMException dom) {
		    System.err.println( dom.getMessage() );
		    return null;
		} catch (IOException ioe) {
		    System.err.println(ioe);
		    return null;
		} catch (SAXException saxe) {
		    System.err.println(saxe);
		    return null;
		}
		Element root = doc.getDocumentElement();
		// The root element's name is not checked, so any root with a DATA descendant is read; the
		// search also matches DATA at any depth and uses the first one.
		NodeList datas = root.getElementsByTagName("DATA");
			// Without a DATA element every DATA field keeps its previous value, while CONST below
			// is still replaced.
			if(datas==null || datas.getLength()<=0){}
			else{
				Element data=(Element)datas.item(0);
				NodeList temEle = data.getElementsByTagName("DATA_TYPE");
				this.DATA_TYPE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("SRC_TERMID");
				this.SRC_TERMID = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("SRC_TERMTYPE");
				this.SRC_TERMTYPE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("DST_SERVICECODE");
				this.DST_SERVICECODE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("GWID");
				this.GWID = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("CONTENT");
				this.CONTENT = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("CMD");
				this.CMD = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("SUBID");
				this.SUBID = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("LINKID");
				this.LINKID = this.getNodesValue(temEle);
                // Read order does not matter for parsing; each tag is looked up by name within the
                // chosen DATA element.
                temEle = data.getElementsByTagName("SERVICEID");
                this.SERVICEID = this.getNodesValue(temEle);
			}
			// CONST is searched from the root, so a CONST nested inside DATA would match as well.
			NodeList temEle = root.getElementsByTagName("CONST");
			this.CONST = this.getNodesValue(temEle);
		return this;
	}
	/**
	 * Replaces the five XML special characters with entities. For example, x<y&z becomes
	 * x&lt;y&amp;z. A null value is written as the text null.
	 */
	private static String escapeXml(String value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * serialize does not check that unserialize ran; on a fresh instance it writes the default
	 * empty strings and "0" for SRC_TERMTYPE.
	 */
	public String serialize(){
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		xml.append(this.getHeadXml());
		xml.append("<DATA>");
		// The type is a fixed literal, so a DATA_TYPE read by unserialize is not echoed; parsing
		// <DATA_TYPE>FOO</DATA_TYPE> and serializing still writes SMS_MO.
		xml.append("<DATA_TYPE>SMS_MO</DATA_TYPE>");
		xml.append(new StringBuffer("<SRC_TERMID>").append(escapeXml(this.SRC_TERMID)).append("</SRC_TERMID>"));
		xml.append(new StringBuffer("<SRC_TERMTYPE>").append(escapeXml(this.SRC_TERMTYPE)).append("</SRC_TERMTYPE>"));
		xml.append(new StringBuffer("<DST_SERVICECODE>").append(escapeXml(this.DST_SERVICECODE)).append("</DST_SERVICECODE>"));
        // SERVICEID goes right after DST_SERVICECODE, matching the layout in the class comment,
        // though unserialize reads it last.
        xml.append(new StringBuffer("<SERVICEID>").append(escapeXml(this.SERVICEID)).append("</SERVICEID>"));
		xml.append(new StringBuffer("<GWID>").append(escapeXml(this.GWID)).append("</GWID>"));
		xml.append(new StringBuffer("<CONTENT>").append(escapeXml(this.CONTENT)).append("</CONTENT>"));
		xml.append(new StringBuffer("<CMD>").append(escapeXml(this.CMD)).append("</CMD>"));
		xml.append(new StringBuffer("<SUBID>").append(escapeXml(this.SUBID)).append("</SUBID>"));
		xml.append(new StringBuffer("<LINKID>").append(escapeXml(this.LINKID)).append("</LINKID>"));
		xml.append("</DATA>");
		// CONST is escaped like the DATA fields and goes after DATA inside MASP, where
		// unserialize's root-level search finds it again.
		xml.append(new StringBuffer("<CONST>").append(escapeXml(CONST)).append("</CONST>"));
		xml.append("</MASP>");
		return xml.toString();
	}
}
