/*
 * Builds and parses an MMS_STARSHOW_ACT message made of four string fields: FROM, TO, ACT and
 * PORT. serialize writes a gb2312-declared MASP document holding the base-class header and a DATA
 * block with the escaped fields. unserialize rejects empty input, passes the text to the base
 * class, parses it with DOM, requires a MASP root and then fills the fields from the first DATA
 * element.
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

public class Masp3StarShow extends Masp3Interface {
	/**
	 * These fields start as null, so serializing a fresh object writes the text null, e.g.
	 * "<FROM>null</FROM>".
	 */
	protected String from;
	protected String to;
	protected String act;
	protected String port;

	public String serialize() {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<MASP>");
		xml.append(getHeadXml());
		
		xml.append("<DATA>");
		xml.append("<DATA_TYPE>MMS_STARSHOW_ACT</DATA_TYPE>");
		xml.append("<FROM>" + escapeXml(from) + "</FROM>");
		xml.append("<TO>" + escapeXml(to) + "</TO>");
		xml.append("<ACT>" + escapeXml(act) + "</ACT>");
		xml.append("<PORT>" + escapeXml(port) + "</PORT>");
		xml.append("</DATA>");
		xml.append("</MASP>");
		return xml.toString();
	}

	/**
	 * Replaces the five predefined XML entity characters one at a time and returns null for null
	 * input, so existing entities are escaped again.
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
		// Empty input is checked before the base class is called, so in that case the base state
		// stays unchanged.
		if (xml.equals("")) {
			return null;
		}

		super.unserialize(xml);
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc;
		try {
			// external entities and DTDs are never resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
			// setFeature throws ParserConfigurationException on a factory lacking one of these
			// features, and the method then returns null.
			doc = null;
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			return null;
		}
		try {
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
		// only documents with a MASP root are accepted
		if (!root.getNodeName().equals("MASP"))
			return null;
		// The first DATA element anywhere under MASP in document order is used; without one the
		// fields keep their prior values and the object is still returned.
		NodeList datas = root.getElementsByTagName("DATA");
		if (datas != null && datas.getLength() > 0) {
			Element data = (Element) datas.item(0);
			NodeList temEle = data.getElementsByTagName("DATA_TYPE");
			// DATA_TYPE is stored as read and is not compared with the MMS_STARSHOW_ACT tag that
			// serialize writes.
			DATA_TYPE = getNodesValue(temEle);
			
			temEle = data.getElementsByTagName("FROM");
			from = getNodesValue(temEle);
			temEle = data.getElementsByTagName("TO");
			to = getNodesValue(temEle);
			temEle = data.getElementsByTagName("ACT");
			act = getNodesValue(temEle);
			temEle = data.getElementsByTagName("PORT");
			port = getNodesValue(temEle);
		}
		// A root other than MASP returns null only after the base class has already processed the
		// text.
		return this;
	}

	/**
	 * @return the from
	 */
	public String getFrom() {
		return from;
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(String from) {
		// Setters store the value unchecked; serialize escapes it later.
		this.from = from;
	}

	/**
	 * @return the to
	 */
	public String getTo() {
		return to;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * @return the act
	 */
	public String getAct() {
		return act;
	}

	/**
	 * @param act the act to set
	 */
	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}

}
