/*
 * Converts a message whose DATA_TYPE is MMS_COLORTEXT to and from MASP XML. serialize puts the
 * inherited HEAD block from getHeadXml ahead of a DATA block, with PIC, RING and TEXT nested
 * inside ATTECHMENT. unserialize first lets Masp3Interface.unserialize fill the head fields, CONST
 * and DATA_TYPE. It then parses the same string again to fill this class's fields, updating the
 * object in place and returning it, or null for empty or unparsable text or a root other than
 * MASP.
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

public class Masp3ColorText extends Masp3Interface {

	/**
	 * Every field starts as an empty string, so serialize writes empty elements such as
	 * <PIC></PIC> for parts never set.
	 */
	protected String FROM="";
	protected String TO="";
	protected String SERVICECODE="";
	protected String PHONETYPEID="";	
	protected String PRODUCTCODE="";
	protected String PIC="";
	protected String RING="";
	protected String TEXT="";
	
	public String getFROM() {
		return FROM;
	}

	public void setFROM(String FROM) {
		this.FROM = FROM;
	}

	public String getTO() {
		return TO;
	}

	public void setTO(String TO) {
		this.TO = TO;
	}

	public String getSERVICECODE() {
		return SERVICECODE;
	}

	public void setSERVICECODE(String SERVICECODE) {
		this.SERVICECODE = SERVICECODE;
	}

	public String getPHONETYPEID() {
		return PHONETYPEID;
	}

	public void setPHONETYPEID(String PHONETYPEID) {
		this.PHONETYPEID = PHONETYPEID;
	}

	public String getPRODUCTCODE() {
		return PRODUCTCODE;
	}

	public void setPRODUCTCODE(String PRODUCTCODE) {
		this.PRODUCTCODE = PRODUCTCODE;
	}

	public String getPIC() {
		return PIC;
	}

	public void setPIC(String PIC) {
		this.PIC = PIC;
	}

	public String getRING() {
		return RING;
	}

	public void setRING(String RING) {
		this.RING = RING;
	}

	public String getTEXT() {
		return TEXT;
	}

	public void setTEXT(String TEXT) {
		this.TEXT = TEXT;
	}
	
	/**
	 * The result is a Java String, so the gb2312 named in the declaration only describes the bytes
	 * if the caller encodes it that way.
	 */
	public String serialize(){
		StringBuffer xml=new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		xml.append(this.getHeadXml());
		xml.append("<DATA>");
		xml.append("<DATA_TYPE>MMS_COLORTEXT</DATA_TYPE>");
		xml.append("<FROM>"+escapeXml(this.FROM)+"</FROM>");
		xml.append("<TO>"+escapeXml(this.TO)+"</TO>");
		xml.append("<SERVICECODE>"+escapeXml(this.SERVICECODE)+"</SERVICECODE>");
		xml.append("<PHONETYPEID>"+escapeXml(this.PHONETYPEID)+"</PHONETYPEID>");
		xml.append("<PRODUCTCODE>"+escapeXml(this.PRODUCTCODE)+"</PRODUCTCODE>");
		// PIC, RING and TEXT sit one level deeper than the other fields, and unserialize reads
		// them only from the first ATTECHMENT element.
		xml.append("<ATTECHMENT>");
		xml.append("<PIC>"+escapeXml(this.PIC)+"</PIC>");
		xml.append("<RING>"+escapeXml(this.RING)+"</RING>");
		xml.append("<TEXT>"+escapeXml(this.TEXT)+"</TEXT>");
		xml.append("</ATTECHMENT>");
		xml.append("</DATA>");
		xml.append("</MASP>");
		return xml.toString();
		
	}
	/**
	 * Escapes the five XML special characters so field text cannot open or close tags. For example
	 * a&b<c becomes a&amp;b&lt;c. A null value is written as the four letters null, as
	 * String.valueOf gives.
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

	public Masp3Interface unserialize(String xml){
		// An empty string gives null before any parsing. A null argument throws
		// NullPointerException here, because equals is called on it.
		if (xml.equals("")) {
			return null;
		}
		
		// The return value is ignored. A parse failure in the superclass happens again on the
		// identical second parse below, which then returns null.
		super.unserialize(xml);
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document doc = null;

        // If the parser does not recognise one of these feature names, setFeature throws
        // ParserConfigurationException, which is printed before null is returned.
        try {
            // no external entities or DTDs from incoming messages
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            System.err.println(pce);
            return null;
        }

        try {

            // Because the input is a character stream, the parser reads Java characters directly
            // and does not decode by the declared encoding.
            BufferedReader br = new BufferedReader(new StringReader(xml));
            doc = db.parse(new InputSource(br));
        } catch (DOMException dom) {
            System.err.println(dom.getMessage());
            return null;
        } catch (IOException ioe) {
            System.err.println(ioe);
            return null;
        }catch (SAXException Soe) {
            System.err.println(Soe);
            return null;
        }

        NodeList temEle;

        Element root = doc.getDocumentElement();
        // The superclass makes the same check before assigning anything, so a non-MASP root leaves
        // the object unchanged.
        if (!root.getNodeName().equals("MASP")) {
            return null;
        }

      
        // getElementsByTagName searches all descendants, so the first DATA anywhere under the root
        // is used. Each field takes the text of its first match inside it, or an empty string when
        // the tag is missing.
        NodeList datas = root.getElementsByTagName("DATA");
        if (datas != null && datas.getLength() > 0) {
            Element data = (Element) datas.item(0);            
            temEle = data.getElementsByTagName("DATA_TYPE");
            this.DATA_TYPE = getNodesValue(temEle);
            
            temEle = data.getElementsByTagName("FROM");
            this.FROM = getNodesValue(temEle);
            
            temEle = data.getElementsByTagName("TO");
            this.TO = getNodesValue(temEle);
            
            temEle = data.getElementsByTagName("SERVICECODE");
            this.SERVICECODE = getNodesValue(temEle);
            
            temEle = data.getElementsByTagName("PHONETYPEID");
            this.PHONETYPEID = getNodesValue(temEle);
            
            temEle = data.getElementsByTagName("PRODUCTCODE");
            this.PRODUCTCODE = getNodesValue(temEle);
            
            NodeList attachment = data.getElementsByTagName("ATTECHMENT");
            // With no ATTECHMENT element, PIC, RING and TEXT keep the values they held before this
            // call.
            if (attachment != null && attachment.getLength() > 0) {
                Element attach = (Element) attachment.item(0); 
            	temEle = attach.getElementsByTagName("PIC");
                this.PIC = getNodesValue(temEle);
                
                temEle = attach.getElementsByTagName("RING");
                this.RING = getNodesValue(temEle);
                
                temEle = attach.getElementsByTagName("TEXT");
                this.TEXT = getNodesValue(temEle);
            }
        }
        
        // CONST is searched across the whole document, first match wins, and this repeats what the
        // superclass call already stored.
        temEle = root.getElementsByTagName("CONST");
        this.CONST=this.getNodesValue(temEle);
			
		return this;
	}
}
