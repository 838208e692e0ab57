/*
 * Holds the fields of a MASP DATA record (source, destination, service, product and link values
 * plus a PIC/RING/TEXT attachment) and converts them to and from XML text. serialize builds the
 * document by plain string appends, escaping each field through escapeXml and taking a header
 * fragment from the base class's getHeadXml. unserialize parses text with a DOM parser that has
 * external entities turned off, then reads each tag through the base class's getNodesValue into
 * the same fields and returns this. Parsing and building share these mutable fields, so a parse
 * overwrites earlier values, and tags missing from the input leave the previous values in place.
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

public class Masp3SimpleSendPro extends Masp3Interface {
	/**
	<?xml version="1.0" encoding="gb2312" ?>
	<MASP>              						<!--根节点-->
		<DATA>
			<DATA_TYPE>MMS_SIMPLE_SENDPRO</DATA_TYPE>	<!--数据类型-->
			<FROM></FROM>								<!--源地址-->
			<TO></TO>									<!--目的地址-->
			<SERVICECODE></SERVICECODE>					<!--业务SP代码-->
			<PHONETYPEID></PHONETYPEID>					<!--认证号码类型及其他须区分的情况-->
			<PRODUCTCODE></PRODUCTCODE>					<!--产品代码-->
			<PRODUCTTYPE></PRODUCTTYPE>					<!--产品类型-->
			<LINKID></LINKID>							<!--LINKID-->
			<ATTECHMENT>					<!--数据附件-->
				<PIC></PIC>
				<RING></RING>
				<TEXT></TEXT>
			</ATTECHMENT>
		</DATA>
	</MASP>
	 
	 */
	protected String FROM="";
	/**
	 * Each field starts as an empty string, so a fresh instance serializes every tag as an empty
	 * element rather than as the text null.
	 */
	protected String TO="";
	protected String SERVICECODE="";
	protected String PHONETYPEID="";
	protected String PRODUCTCODE="";
	protected String PIC="";
	protected String RING="";
	protected String TEXT="";
	/**
	 * Unlike the other fields, these two are private, so subclasses reach them only through their
	 * getters and setters.
	 */
	private String PRODUCTTYPE="";
	private String LINKID="";
	/**
	 * Setters store the value as given with no checks; a null stored here later serializes as the
	 * text null through escapeXml.
	 */
	public String getFROM() {
		return FROM;
	}
	public void setFROM(String fROM) {
		FROM = fROM;
	}
	public String getTO() {
		return TO;
	}
	public void setTO(String tO) {
		TO = tO;
	}
	public String getSERVICECODE() {
		return SERVICECODE;
	}
	public void setSERVICECODE(String sERVICECODE) {
		SERVICECODE = sERVICECODE;
	}
	public String getPHONETYPEID() {
		return PHONETYPEID;
	}
	public void setPHONETYPEID(String pHONETYPEID) {
		PHONETYPEID = pHONETYPEID;
	}
	public String getPRODUCTCODE() {
		return PRODUCTCODE;
	}
	public void setPRODUCTCODE(String pRODUCTCODE) {
		PRODUCTCODE = pRODUCTCODE;
	}
	public String getPIC() {
		return PIC;
	}
	public void setPIC(String pIC) {
		PIC = pIC;
	}
	public String getRING() {
		return RING;
	}
	public void setRING(String rING) {
		RING = rING;
	}
	public String getTEXT() {
		return TEXT;
	}
	public void setTEXT(String tEXT) {
		TEXT = tEXT;
	}
	/**
	 * Replaces the five XML special characters with entities so that field text cannot close or
	 * open a tag. For example, a&b<c becomes a&amp;b&lt;c. A null value is written as the text
	 * null, because String.valueOf turns null into that string.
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
	public String serialize(){
		StringBuffer xml = new StringBuffer();
		// The declaration names gb2312, but the method returns a Java String, so that charset only
		// applies if the caller encodes the result with it.
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		xml.append(this.getHeadXml());
		// The default is written back into the field, so later calls and getters also see
		// MMS_SIMPLE_SENDPRO once an empty type has been serialized.
		if(this.DATA_TYPE==null || this.DATA_TYPE.equals("")){this.DATA_TYPE="MMS_SIMPLE_SENDPRO";}
		xml.append("<DATA>");
		xml.append(new StringBuffer("<DATA_TYPE>").append(escapeXml(this.DATA_TYPE)).append("</DATA_TYPE>"));
		xml.append(new StringBuffer("<FROM>").append(escapeXml(this.FROM)).append("</FROM>"));
		xml.append(new StringBuffer("<TO>").append(escapeXml(this.TO)).append("</TO>"));
		xml.append(new StringBuffer("<SERVICECODE>").append(escapeXml(this.SERVICECODE)).append("</SERVICECODE>"));
		xml.append(new StringBuffer("<PHONETYPEID>").append(escapeXml(this.PHONETYPEID)).append("</PHONETYPEID>"));
		xml.append(new StringBuffer("<PRODUCTCODE>").append(escapeXml(this.PRODUCTCODE)).append("</PRODUCTCODE>"));
		xml.append(new StringBuffer("<PRODUCTTYPE>").append(escapeXml(this.PRODUCTTYPE)).append("</PRODUCTTYPE>"));
		xml.append(new StringBuffer("<LINKID>").append(escapeXml(this.LINKID)).append("</LINKID>"));
		// The tag is spelled ATTECHMENT, and unserialize looks up the same spelling, so renaming
		// it here would stop PIC, RING and TEXT from being read back.
		xml.append("<ATTECHMENT>");
		xml.append(new StringBuffer("<PIC>").append(escapeXml(this.PIC)).append("</PIC>"));
		xml.append(new StringBuffer("<RING>").append(escapeXml(this.RING)).append("</RING>"));
		xml.append(new StringBuffer("<TEXT>").append(escapeXml(this.TEXT)).append("</TEXT>"));
		xml.append("</ATTECHMENT>");
		xml.append("</DATA>");
		xml.append("</MASP>");
		return xml.toString();
	}
	public Masp3Interface unserialize(String message){
		// An empty message returns null before the base class or parser runs; a null message
		// throws NullPointerException at equals.
		if(message.equals("")){return null;}
		// The base class parses first, and the assignments below run after it, so DATA_TYPE and
		// CONST end up with the values read here.
		super.unserialize(message);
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
			// A document whose root is not MASP is rejected with null before any field of this
			// class is touched.
			if( !root.getNodeName().equals("MASP") ) {return null;}
			// getElementsByTagName searches all descendants in document order, so item(0) is the
			// first DATA element at any depth, not only a direct child.
			NodeList datas = root.getElementsByTagName("DATA");
			// Without a DATA element, every field keeps its old value; for example
			// <MASP><CONST>x</CONST></MASP> only updates CONST.
			if(datas==null || datas.getLength()<=0){}
			else{
				Element data=(Element)datas.item(0);
				NodeList temEle = data.getElementsByTagName("DATA_TYPE");
				this.DATA_TYPE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("FROM");
				this.FROM = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("TO");
				this.TO = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("SERVICECODE");
				this.SERVICECODE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("PHONETYPEID");
				this.PHONETYPEID = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("PRODUCTCODE");
				this.PRODUCTCODE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("PRODUCTTYPE");
				this.PRODUCTTYPE = this.getNodesValue(temEle);
				temEle = data.getElementsByTagName("LINKID");
				this.LINKID = this.getNodesValue(temEle);
				NodeList attachment = data.getElementsByTagName("ATTECHMENT");
				// A DATA element with no ATTECHMENT leaves PIC, RING and TEXT as they were while
				// the other DATA fields are still replaced.
				if(attachment==null || attachment.getLength()<=0){}
				else{
					Element attach = (Element)attachment.item(0);
					temEle = attach.getElementsByTagName("PIC");
					this.PIC = this.getNodesValue(temEle);
					temEle = attach.getElementsByTagName("RING");
					this.RING = this.getNodesValue(temEle);
					temEle = attach.getElementsByTagName("TEXT");
					this.TEXT = this.getNodesValue(temEle);
				}
			}
			// CONST is looked up from the root, so a CONST inside DATA also matches; serialize in
			// this class writes no CONST element.
			NodeList temEle = root.getElementsByTagName("CONST");
			this.CONST = this.getNodesValue(temEle);
			
		return this;
	}
	public String getPRODUCTTYPE() {
		return PRODUCTTYPE;
	}
	public void setPRODUCTTYPE(String pRODUCTTYPE) {
		PRODUCTTYPE = pRODUCTTYPE;
	}
	public String getLINKID() {
		return LINKID;
	}
	public void setLINKID(String lINKID) {
		LINKID = lINKID;
	}
}
