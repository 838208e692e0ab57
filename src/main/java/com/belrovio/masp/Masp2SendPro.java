/*
 * Turns a request document into string fields and back. unserialize reads the first programe
 * element and the first product element inside it, serialize writes the same nesting from the
 * fields, and the accessors read or change the fields in between. The outer from and to and the
 * product-level from and to share tag names but fill separate fields, with fromPhone and toPhone
 * taking the inner pair. Every field starts as the empty string, and no value is checked or
 * converted in either direction.
 */
package com.belrovio.masp;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class Masp2SendPro {
	private String from = "";
	private String to = "";
	private String service = "";
	private String transactionid = "";
	private String fromPhone = "";
	private String toPhone = "";
	private String phoneTypeID = "";
	private String productCode = "";
	private String serviceCode = "";
	private String word = "";
	private String smsConst = "";
	private String priority = "";
	
	
	public Masp2SendPro(){}
	/**
	 * The status from unserialize is dropped, so a failed parse yields an object whose fields are
	 * all empty strings, indistinguishable from one made with the no-argument constructor.
	 */
	public Masp2SendPro(String strMasp){
		unserialize(strMasp);
	}
	
	/**
	 * Returns -1, with no field changed, when the text is empty, no builder can be made or the
	 * text is not well-formed XML. Otherwise it returns 0, even if no programe element exists and
	 * nothing was read. A null argument throws NullPointerException at the first check.
	 */
	public int unserialize(String data){
		if (data.equals(""))
			return -1;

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
			pce.printStackTrace();
			return -1;
		}
         
		Document doc = null;
		try {
			// A Reader hands the parser characters that are already decoded, so the gb2312
			// declaration that serialize writes plays no part here.
			BufferedReader bufferedreader = new BufferedReader(new StringReader(data));
			doc = db.parse(new InputSource(bufferedreader));
		} catch (Exception dom) {
			return -1;
		} 
		
		try{
			
			Element root = doc.getDocumentElement();
			NodeList temEle=null;
			NodeList programes = root.getElementsByTagName("programe");
			if (programes != null && programes.getLength() > 0) {
				Element programe = (Element) programes.item(0);
				
				// This search also reaches into product; item(0) is the outer from only because it
				// comes before product in document order, as serialize writes it. With
				// <programe><product><from>A</from></product><from>B</from></programe>, from would
				// be set to A.
				temEle = programe.getElementsByTagName("from");
				from = getNodesValue(temEle);
				
				temEle = programe.getElementsByTagName("to");
				to = getNodesValue(temEle);
				
				// If there is no product element this is null and the next line throws; the catch
				// below then leaves from and to already set and the product fields unchanged.
				Element product = (Element)programe.getElementsByTagName("product").item(0);
				
				temEle = product.getElementsByTagName("transactionid");
				transactionid = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("from");
				fromPhone = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("to");
				toPhone = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("phoneTypeID");
				phoneTypeID = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("priority");
				priority = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("productCode");
				productCode = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("serviceCode");
				serviceCode = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("word");
				word = getNodesValue(temEle);
				
				temEle = product.getElementsByTagName("const");
				smsConst = getNodesValue(temEle);
			}
		}
		catch(Exception e){}
		
		return 0;
	}
	
	/**
	 * Writes the document that unserialize reads. service is read by nothing and is left out.
	 */
	public String serialize(){
		// Example: a word of a<b is written as a&lt;b and reads back through unserialize as a<b. A
		// null field reads back as the four-letter text null, not as null.
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>");
		xml.append("<request>");
		xml.append("<programe>");
		xml.append("<from>" + escapeXml(from) + "</from>");
		xml.append("<to>" + escapeXml(to) + "</to>");
		xml.append("<product>");
		xml.append("<transactionid>" + escapeXml(transactionid) + "</transactionid>");
		xml.append("<from>" + escapeXml(fromPhone) + "</from>");
		xml.append("<to>" + escapeXml(toPhone) + "</to>");
		xml.append("<phoneTypeID>" + escapeXml(phoneTypeID) + "</phoneTypeID>");
		xml.append("<priority>" + escapeXml(priority) + "</priority>");
		xml.append("<productCode>" + escapeXml(productCode) + "</productCode>");
		xml.append("<serviceCode>" + escapeXml(serviceCode) + "</serviceCode>");
		xml.append("<word>" + escapeXml(word) + "</word>");
		xml.append("<const>" + escapeXml(smsConst) + "</const>");
		xml.append("</product>");
		xml.append("</programe>");
		xml.append("</request>");
		return xml.toString();
	}

	/**
	 * Escapes the five XML special characters; a null value is written as the text null.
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
	
	public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getTo()
    {
        return to;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public String getService()
    {
        return service;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public String getTransactionid()
    {
        return transactionid;
    }

    public void setTransactionid(String transactionid)
    {
        this.transactionid = transactionid;
    }

    public String getFromPhone()
    {
        return fromPhone;
    }

    public void setFromPhone(String fromPhone)
    {
        this.fromPhone = fromPhone;
    }

    public String getToPhone()
    {
        return toPhone;
    }

    public void setToPhone(String toPhone)
    {
        this.toPhone = toPhone;
    }

    public String getPhoneTypeID()
    {
        return phoneTypeID;
    }

    public void setPhoneTypeID(String phoneTypeID)
    {
        this.phoneTypeID = phoneTypeID;
    }

    public String getProductCode()
    {
        return productCode;
    }

    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    public String getServiceCode()
    {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode)
    {
        this.serviceCode = serviceCode;
    }

    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public String getSmsConst()
    {
        return smsConst;
    }

    public void setSmsConst(String smsConst)
    {
        this.smsConst = smsConst;
    }
	
    /**
     * Reads only the first child of the first node in the list: <a>x<!--c-->y</a> gives x, and an
     * empty list or a childless element gives the empty string. That child is cast to Text, so a
     * leading child element or comment throws ClassCastException; CDATA sections pass because they
     * are Text nodes.
     */
    String getNodesValue(NodeList nodes)
    {
        if(nodes != null && nodes.getLength() > 0)
        {
            Text tNode = (Text)nodes.item(0).getFirstChild();
            if(tNode != null)
                return tNode.getNodeValue();
            else
                return "";
        } else
        {
            return "";
        }
    }
	public String getPriority()
    {
        return priority;
    }

    public void setPriority(String priority)
    {
        this.priority = priority;
    }
	
}
