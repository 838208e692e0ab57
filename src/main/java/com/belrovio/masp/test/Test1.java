/*
 * Builds MASP request objects for MMS send, SMS MT, SMS MO and WAP push, serializes each to XML
 * and posts it with Utils.PostXml, printing the request and the reply. The target URL comes from
 * the masp.url system property, or else from a default that differs per method. main runs only
 * testSmsMt, so the other methods are reached only by changing main. Each method sets its fields
 * before calling serialize, because the XML is produced from the object's state at that moment.
 */
package com.belrovio.masp.test;

import com.belrovio.masp.Masp3CoSmsMt;
import com.belrovio.masp.Masp3SimpleSendPro;
import com.belrovio.masp.Masp3SmsMo;
import com.belrovio.masp.Masp3WapPush;
import com.belrovio.masp.Utils;

public class Test1 {

	public static void main(String[] args) {
		Test1 test = new Test1();
		// To exercise another request type, call that method here instead.
		test.testSmsMt();
	}

	void testMmsProSend()
	{
		Masp3SimpleSendPro source = new Masp3SimpleSendPro();
		source.setFROM_APPID("400000");
		source.setFROM_PLATFROM("WEB");
		source.setTO_PLATFROM("MMS");
		// This uses the two-argument generateTransactionID, while testTranId calls a
		// three-argument form.
		source.setTRANSACTIONID(Utils.generateTransactionID("W01","t10040829"));
		source.setTO_APPID("5011");
		source.setPHONETYPEID("9");
		source.setFROM("13800000001");		
		source.setTO("13800000001");
		source.setPRODUCTCODE("99993300");
		source.setSERVICECODE("800");
		String message = source.serialize();
		String ret = "";
		try {
			// Starting the JVM with -Dmasp.url=... overrides this default without editing the
			// code.
			ret = Utils.PostXml(System.getProperty("masp.url", "http://192.168.1.124:9996"), message);
			System.out.println("message:" + message);
			System.out.println("ret:" + ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	void testSmsMt() {

	// unserialize reads this document first; the setters below then replace its header values and
	// content, whose only literal difference is the trailing full stop in CONTENT.
	String strxml = "<?xml version=\"1.0\" encoding=\"gb2312\" ?><MASP><HEAD><VERSION>3.0.0.0</VERSION><TRANSACTIONID>w01031217100700021409000300w00</TRANSACTIONID><FROM_APPID>400000</FROM_APPID><FROM_PLATFORM>WEB</FROM_PLATFORM><TO_APPID>1030</TO_APPID><TO_PLATFORM>SMS</TO_PLATFORM><SUB_CO_ID></SUB_CO_ID></HEAD><DATA><DATA_TYPE>SMS_MT</DATA_TYPE><SRC_SERVICECODE>8178</SRC_SERVICECODE><DST_TERMID>13800000001</DST_TERMID><DST_TERMTYPE>0</DST_TERMTYPE><GWID>0001</GWID><SERVICE_ID>BZ</SERVICE_ID><FEE_SEQ>0</FEE_SEQ><LINKID></LINKID><TP_PID>0</TP_PID><TP_UDHI>0</TP_UDHI><CONTENT>HELLO, THIS 你好</CONTENT><CONTENT_ENCODETYPE></CONTENT_ENCODETYPE><FEE_USERTYPE>0</FEE_USERTYPE><FEE_TERMID></FEE_TERMID><FEE_TERMTYPE></FEE_TERMTYPE><REGISTER_DLIVER>0</REGISTER_DLIVER><MSG_FMT>15</MSG_FMT><MSG_LEVEL>0</MSG_LEVEL><APP_NEEDREPORT>1</APP_NEEDREPORT><FEE_TYPE>01</FEE_TYPE><FEE_CODE>00</FEE_CODE><YYR_SERVICEID>0</YYR_SERVICEID><BILLTYPE>4</BILLTYPE></DATA><CONST></CONST></MASP>";

	Masp3CoSmsMt source = new Masp3CoSmsMt();
	// Fields that no setter below touches, such as MSG_FMT or BILLTYPE, are given values only by
	// this XML.
	source.unserialize(strxml);
		source.setCONST("");
		source.setFROM_APPID("400000");
		source.setFROM_PLATFROM("WEB");
		source.setTO_APPID("1030");
		source.setTO_PLATFROM("SMS");
		source.setTRANSACTIONID("w01031217100700021409000300w00");

		source.setUSERNAME("C01");
		source.setPASSWORD("PASSWORD_PLACEHOLDER");
	source.setCONTENT("HELLO, THIS 你好。");
		source.setSERVICE_ID("BZ");
		source.setSRC_SERVICECODE("8178");
		source.setDST_TERMID("13800000001");
		source.setGWID("0001");

		String message = source.serialize();
		String ret = "";
		try {
			// The request is printed before posting, so it still appears when PostXml throws.
			System.out.println("message:" + message);
			ret = Utils.PostXml(System.getProperty("masp.url", "http://192.168.7.67:9998"), message);

			System.out.println("ret:" + ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void testSmsMo() {
		Masp3SmsMo source = new Masp3SmsMo();
		source.setCONST("");
		source.setFROM_APPID("400000");
		source.setFROM_PLATFROM("WEB");
		// TO_APPID is left empty for this MO request, unlike the other methods, which use "1030"
		// or "5011".
		source.setTO_APPID("");
		source.setTO_PLATFROM("SMS");
		source.setTRANSACTIONID("w01031217100700021409000300w01");
		source.setCONTENT("HELLO, THIS 你好。I  O  U.");
		source.setDST_SERVICECODE("8178889235663");
		source.setSRC_TERMTYPE("1");
		source.setSRC_TERMID("13800000002");
		source.setGWID("0001");

		// serialize must come after the last setter, or later changes would not appear in message.
		String message = source.serialize();
		String ret = "";
		try {
			System.out.println("message:" + message);
			ret = Utils.PostXml(System.getProperty("masp.url", "http://192.168.1.124:9996"), message);

			System.out.println("ret:" + ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void testWapPush() {
		Masp3WapPush source = new Masp3WapPush();
		source.setCONST("");
		source.setFROM_APPID("400000");
		source.setFROM_PLATFROM("WEB");
		source.setTO_APPID("1030");
		source.setTO_PLATFROM("SMS");
		source.setTRANSACTIONID("w01031217100700021409000300w00");
		source.setCONTENT("HELLO, THIS 你好。");
		source.setSERVICE_ID("BZ");
		source.setSRC_SERVICECODE("8178");
		source.setDST_TERMID("13800000001");
		source.setGWID("0001");
		source.setWapPushSubject("星光灿烂演唱会");
		source
				.setWapPushUrl("wap.js.monternet.com/?userType=B&serviceID=0000000687");
		String message = source.serialize();
		String ret = "";
		try {
			System.out.println("message:" + message);
			// This default URL differs from testSmsMt's; each method falls back to its own address
			// when masp.url is unset.
			ret = Utils.PostXml(System.getProperty("masp.url", "http://192.168.1.125:9996"), message);
			System.out.println("ret:" + ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void testTranId() {
		// The ID is only printed, not posted, which makes this a quick way to check the generated
		// format.
		System.out.println(Utils.generateTransactionID("web", "22334455",
				"C01"));

	}
}
