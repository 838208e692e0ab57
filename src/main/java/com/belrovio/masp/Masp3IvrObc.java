/*
 * Converts a message whose DATA_TYPE is IVR_OBC, carrying SHOW_NUMBER, CALLING, CALLED,
 * PRODUCT_ID, SUBID, SENDTIME and OBC_LEVEL, to and from MASP XML. serialize writes the inherited
 * HEAD block, a DATA block with these fields, and then CONST at the MASP level. unserialize calls
 * Masp3Interface.unserialize for the head fields, then parses the text a second time for the DATA
 * fields and CONST, updating this object in place and returning it.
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

public class Masp3IvrObc extends Masp3Interface {

    /**
     * These fields start as null, not as empty strings, so serialize writes the literal text null
     * for any field never set. For example, a fresh object gives <CALLING>null</CALLING>.
     */
    protected String SHOW_NUMBER;
    protected String CALLING;
    protected String CALLED;
    protected String PRODUCT_ID;
    protected String SUBID;
    protected String SENDTIME;
    protected String OBC_LEVEL;

    public String getSHOW_NUMBER() {
        return SHOW_NUMBER;
    }

    public void setSHOW_NUMBER(String SHOW_NUMBER) {
        this.SHOW_NUMBER = SHOW_NUMBER;
    }

    public String getCALLING() {
        return CALLING;
    }

    public void setCALLING(String CALLING) {
        this.CALLING = CALLING;
    }

    public String getCALLED() {
        return CALLED;
    }

    public void setCALLED(String CALLED) {
        this.CALLED = CALLED;
    }

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public void setPRODUCT_ID(String PRODUCT_ID) {
        this.PRODUCT_ID = PRODUCT_ID;
    }

    public String getSUBID() {
        return SUBID;
    }

    public void setSUBID(String SUBID) {
        this.SUBID = SUBID;
    }

    public String getSENDTIME() {
        return SENDTIME;
    }

    public void setSENDTIME(String SENDTIME) {
        this.SENDTIME = SENDTIME;
    }

    public String getOBC_LEVEL() {
        return OBC_LEVEL;
    }

    public void setOBC_LEVEL(String OBC_LEVEL) {
        this.OBC_LEVEL = OBC_LEVEL;
    }

    /**
     * Unlike the base version, this writes CONST after DATA. unserialize finds it there through a
     * document-wide search.
     */
    public String serialize() {
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
        xml.append("<MASP>");
        xml.append(this.getHeadXml());
        xml.append("<DATA>");
        xml.append("<DATA_TYPE>IVR_OBC</DATA_TYPE>");
        xml.append("<SHOW_NUMBER>" + escapeXml(this.SHOW_NUMBER) + "</SHOW_NUMBER>");
        xml.append("<CALLING>" + escapeXml(this.CALLING) + "</CALLING>");
        xml.append("<CALLED>" + escapeXml(this.CALLED) + "</CALLED>");
        xml.append("<PRODUCT_ID>" + escapeXml(this.PRODUCT_ID) + "</PRODUCT_ID>");
        xml.append("<SUBID>" + escapeXml(this.SUBID) + "</SUBID>");
        xml.append("<SENDTIME>" + escapeXml(this.SENDTIME) + "</SENDTIME>");
        xml.append("<OBC_LEVEL>" + escapeXml(this.OBC_LEVEL) + "</OBC_LEVEL>");
        xml.append("</DATA>");
        xml.append("<CONST>" + escapeXml(this.CONST) + "</CONST>");
        xml.append("</MASP>");
        return xml.toString();
    }

    /**
     * Used for the DATA and CONST values, while the HEAD values go through the base class copy
     * inside getHeadXml. A null value becomes the text null.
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

        // Runs before the empty check, and on an empty string the superclass returns null first.
        // Its return value is ignored, so a non-MASP root does not stop the reads below, and a
        // null argument throws NullPointerException inside this call.
        super.unserialize(xml);

        if (xml.equals("")) {
            return null;
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document doc = null;

        // An unsupported feature name makes setFeature throw ParserConfigurationException, which
        // is printed before null is returned.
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

        NodeList temEle;

        // The root name is not checked here, so DATA and CONST are read under any root element.
        // The superclass fills the head fields only for a MASP root.
        Element root = doc.getDocumentElement();


        // Uses the first DATA element anywhere under the root, and each field takes the text of
        // its first match or an empty string. With no DATA element, these fields keep their
        // previous values, which are null on a fresh object.
        NodeList datas = root.getElementsByTagName("DATA");
        if (datas != null && datas.getLength() > 0) {
            Element data = (Element) datas.item(0);
            temEle = data.getElementsByTagName("DATA_TYPE");
            this.DATA_TYPE = getNodesValue(temEle);

            temEle = data.getElementsByTagName("SHOW_NUMBER");
            this.SHOW_NUMBER = getNodesValue(temEle);

            temEle = data.getElementsByTagName("CALLING");
            this.CALLING = getNodesValue(temEle);

            temEle = data.getElementsByTagName("CALLED");
            this.CALLED = getNodesValue(temEle);

            temEle = data.getElementsByTagName("PRODUCT_ID");
            this.PRODUCT_ID = getNodesValue(temEle);

            temEle = data.getElementsByTagName("SUBID");
            this.SUBID = getNodesValue(temEle);

            temEle = data.getElementsByTagName("SENDTIME");
            this.SENDTIME = getNodesValue(temEle);

            temEle = data.getElementsByTagName("OBC_LEVEL");
            this.OBC_LEVEL = getNodesValue(temEle);
        }

        // The first CONST anywhere in the document wins, and the field becomes an empty string
        // when there is none.
        temEle = root.getElementsByTagName("CONST");
        this.CONST = this.getNodesValue(temEle);

        return this;
    }
}
