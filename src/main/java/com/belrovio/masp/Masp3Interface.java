/*
 * Holds the HEAD fields shared by MASP messages and converts them to and from XML, and serves as
 * the base that message types extend. getHeadXml and getCoHeadXml produce a bare HEAD element for
 * subclasses to embed, the second adding USERNAME and PASSWORD. serialize wraps the plain HEAD in
 * a full document with no DATA. unserialize parses a string with a DOM parser and copies HEAD,
 * CONST and the first DATA's DATA_TYPE into the fields, reading each through getNodesValue.
 * isMasp3Protocol and getMaspResponseXml are static-or-fixed helpers that use none of the fields.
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
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Masp3Interface {

    /**
     * Defaults to 3.0.0.0. unserialize turns it into an empty string when a HEAD element is
     * present but has no VERSION.
     */
    protected String VERSION = "3.0.0.0";
    protected String TRANSACTIONID = "";
    protected String FROM_APPID = "";
    protected String FROM_PLATFROM = "";
    protected String TO_APPID = "";
    protected String TO_PLATFROM = "";
    protected String CONST = "";
    protected String DATA_TYPE = "";
    /**
     * Private, unlike the other fields, so subclasses reach it only through its getter, its setter
     * and the head methods.
     */
    private String SUB_CO_ID = "";
    protected String USERNAME = "";
    protected String PASSWORD = "";

    /**
     * Upper-cases the whole message and looks for MASP anywhere in it, so any substring counts.
     * For example, <masp> and <MASP_RESP> both give true, while hello gives false. A null message
     * throws NullPointerException.
     */
    public static boolean isMasp3Protocol(String message) {
        int pos = message.toUpperCase().indexOf("MASP");
        if (pos >= 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns a complete HTTP/1.1 200 response, headers and body in one string, with a fixed body
     * reporting RESULT 0. Content-Length is the body's character count. Every body character is
     * ASCII, so this equals the byte count in gb2312 or any ASCII-compatible encoding.
     */
    public String getMaspResponseXml() {
        String sendxml = "<?xml version=\"1.0\" encoding=\"gb2312\" ?><MASP_RESP><RESULT>0</RESULT><RESULT_MSG>hello</RESULT_MSG></MASP_RESP>";
        String head = "HTTP/1.1 200 OK\r\nAccept-Ranges: bytes\r\nConnection: close\r\n"
                + "Content-Type: text/xml\r\n"
                + "Content-Length:" + sendxml.length() + " \r\n\r\n";
        String responseStr = head + sendxml;

        return responseStr;
    }

    /**
     * Produces a whole MASP document holding only HEAD, with no DATA, CONST, USERNAME or PASSWORD.
     * The subclasses shown override it and embed getHeadXml instead.
     */
    public String serialize() {
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
        xml.append("<MASP>");
        xml.append("<HEAD>");

        xml.append("<VERSION>" + escapeXml(this.VERSION) + "</VERSION>");
        xml.append("<TRANSACTIONID>" + escapeXml(this.TRANSACTIONID) + "</TRANSACTIONID>");
        xml.append("<FROM_APPID>" + escapeXml(this.FROM_APPID) + "</FROM_APPID>");
        // The tag FROM_PLATFORM carries the FROM_PLATFROM field, and unserialize reads it back by
        // the same tag name. The TO_ pair works the same way.
        xml.append("<FROM_PLATFORM>" + escapeXml(this.FROM_PLATFROM) + "</FROM_PLATFORM>");
        xml.append("<TO_APPID>" + escapeXml(this.TO_APPID) + "</TO_APPID>");
        xml.append("<TO_PLATFORM>" + escapeXml(this.TO_PLATFROM) + "</TO_PLATFORM>");
        xml.append("<SUB_CO_ID>" + escapeXml(this.SUB_CO_ID) + "</SUB_CO_ID>");
        xml.append("</HEAD>");
        xml.append("</MASP>");

        return xml.toString();
    }

    /**
     * Its HEAD matches the one in serialize tag for tag, so a change to the head tags belongs in
     * both, and in getCoHeadXml.
     */
    public String getHeadXml() {
        StringBuffer xml = new StringBuffer();

        xml.append("<HEAD>");

        xml.append("<VERSION>" + escapeXml(this.VERSION) + "</VERSION>");
        xml.append("<TRANSACTIONID>" + escapeXml(this.TRANSACTIONID) + "</TRANSACTIONID>");
        xml.append("<FROM_APPID>" + escapeXml(this.FROM_APPID) + "</FROM_APPID>");
        xml.append("<FROM_PLATFORM>" + escapeXml(this.FROM_PLATFROM) + "</FROM_PLATFORM>");
        xml.append("<TO_APPID>" + escapeXml(this.TO_APPID) + "</TO_APPID>");
        xml.append("<TO_PLATFORM>" + escapeXml(this.TO_PLATFROM) + "</TO_PLATFORM>");
        xml.append("<SUB_CO_ID>" + escapeXml(this.SUB_CO_ID) + "</SUB_CO_ID>");
        xml.append("</HEAD>");

        return xml.toString();
    }

    /**
     * Same HEAD as getHeadXml plus USERNAME and PASSWORD, which unserialize reads back from the
     * first HEAD element.
     */
    public String getCoHeadXml() {
        StringBuffer xml = new StringBuffer();

        xml.append("<HEAD>");

        xml.append("<VERSION>" + escapeXml(this.VERSION) + "</VERSION>");
        xml.append("<TRANSACTIONID>" + escapeXml(this.TRANSACTIONID) + "</TRANSACTIONID>");
        xml.append("<FROM_APPID>" + escapeXml(this.FROM_APPID) + "</FROM_APPID>");
        xml.append("<FROM_PLATFORM>" + escapeXml(this.FROM_PLATFROM) + "</FROM_PLATFORM>");
        xml.append("<TO_APPID>" + escapeXml(this.TO_APPID) + "</TO_APPID>");
        xml.append("<TO_PLATFORM>" + escapeXml(this.TO_PLATFROM) + "</TO_PLATFORM>");
        xml.append("<SUB_CO_ID>" + escapeXml(this.SUB_CO_ID) + "</SUB_CO_ID>");
        xml.append("<USERNAME>" + escapeXml(this.USERNAME) + "</USERNAME>");
        xml.append("<PASSWORD>" + escapeXml(this.PASSWORD) + "</PASSWORD>");
        xml.append("</HEAD>");

        return xml.toString();
    }

    /**
     * Copies values into this object in place and returns this. It returns null, with no field
     * assigned, for empty or unparsable text or a root other than MASP. A null string throws
     * NullPointerException at the equals check.
     */
    public Masp3Interface unserialize(String xml) {
        if (xml.equals("")) {
            return null;
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document doc = null;

        // If a feature name is not supported, setFeature throws ParserConfigurationException, and
        // the stack trace is printed before null is returned.
        try {
            // no external entities or DTDs from incoming messages
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
            return null;
        }

        // Parse failures here are not logged and show only as a null result. Since the input is a
        // character stream, the declared gb2312 is not used for decoding.
        try {
            BufferedReader br = new BufferedReader(new StringReader(xml));
            doc = db.parse(new InputSource(br));
        } catch (DOMException dom) {
            return null;
        } catch (IOException ioe) {
            return null;
        } catch (SAXException Soe) {
            return null;
        }

        NodeList temEle;

        Element root = doc.getDocumentElement();
        if (!root.getNodeName().equals("MASP")) {
            return null;
        }

        NodeList heads = root.getElementsByTagName("HEAD");
        if (heads != null && heads.getLength() > 0) {
            Element head = (Element) heads.item(0);

            temEle = head.getElementsByTagName("VERSION");
            this.VERSION = getNodesValue(temEle);

            temEle = head.getElementsByTagName("TRANSACTIONID");
            this.TRANSACTIONID = getNodesValue(temEle);
            temEle = head.getElementsByTagName("FROM_APPID");
            this.FROM_APPID = getNodesValue(temEle);
            temEle = head.getElementsByTagName("FROM_PLATFORM");
            this.FROM_PLATFROM = getNodesValue(temEle);
            temEle = head.getElementsByTagName("TO_APPID");
            this.TO_APPID = getNodesValue(temEle);
            temEle = head.getElementsByTagName("TO_PLATFORM");
            this.TO_PLATFROM = getNodesValue(temEle);
            temEle = head.getElementsByTagName("SUB_CO_ID");
            this.SUB_CO_ID = getNodesValue(temEle);
            // getHeadXml and serialize do not write these two fields; among the methods shown,
            // only getCoHeadXml does.
            temEle = head.getElementsByTagName("USERNAME");
            this.USERNAME = getNodesValue(temEle);
            temEle = head.getElementsByTagName("PASSWORD");
            this.PASSWORD = getNodesValue(temEle);
        }

        // Unlike the head fields, CONST is always assigned. The first CONST anywhere in the
        // document is used, even one inside DATA, and it becomes an empty string when there is
        // none.
        temEle = root.getElementsByTagName("CONST");
        this.CONST = getNodesValue(temEle);

        
        // Only DATA_TYPE is read from the body. The subclasses shown read their own DATA fields
        // after calling this method.
        NodeList datas = root.getElementsByTagName("DATA");
        if (datas != null && datas.getLength() > 0) {
            Element data = (Element) datas.item(0);            
            temEle = data.getElementsByTagName("DATA_TYPE");
            this.DATA_TYPE = getNodesValue(temEle);
            
        }
        return this;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getTRANSACTIONID() {
        return TRANSACTIONID;
    }

    public void setTRANSACTIONID(String TRANSACTIONID) {
        this.TRANSACTIONID = TRANSACTIONID;
    }

    public String getFROM_APPID() {
        return FROM_APPID;
    }

    public void setFROM_APPID(String FROM_APPID) {
        this.FROM_APPID = FROM_APPID;
    }

    public String getFROM_PLATFROM() {
        return FROM_PLATFROM;
    }

    public void setFROM_PLATFROM(String FROM_PLATFROM) {
        this.FROM_PLATFROM = FROM_PLATFROM;
    }

    public String getTO_APPID() {
        return TO_APPID;
    }

    public void setTO_APPID(String TO_APPID) {
        this.TO_APPID = TO_APPID;
    }

    public String getTO_PLATFROM() {
        return TO_PLATFROM;
    }

    public void setTO_PLATFROM(String TO_PLATFROM) {
        this.TO_PLATFROM = TO_PLATFROM;
    }

    public String getCONST() {
        return CONST;
    }

    public void setCONST(String CONST) {
        this.CONST = CONST;
    }

    /**
     * Replaces the five XML special characters with entities, so for example Tom's <b> becomes
     * Tom&apos;s &lt;b&gt;. A null value becomes the four letters null through String.valueOf.
     * Being private, it is separate from the same-named copies in subclasses.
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

    /**
     * Returns the text of the first node's first child, or an empty string when the list is empty
     * or that node has no children. Text after a leading nested element or comment is not read.
     * The first child must be a Text node, and CDATA qualifies. Any other kind, such as an
     * element, throws ClassCastException at the cast. It is package-private so the subclasses in
     * this package can share it.
     */
    String getNodesValue(NodeList nodes) {
        if (nodes != null && nodes.getLength() > 0) {
            Text tNode = (Text) nodes.item(0).getFirstChild();
            if (tNode != null) {
                return tNode.getNodeValue();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getDATA_TYPE() {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(String DATA_TYPE) {
        this.DATA_TYPE = DATA_TYPE;
    }

    public String getSUB_CO_ID() {
        return SUB_CO_ID;
    }

    public void setSUB_CO_ID(String SUB_CO_ID) {
        this.SUB_CO_ID = SUB_CO_ID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }
}
