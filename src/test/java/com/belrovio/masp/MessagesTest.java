/*
 * Round-trips every version-3 message type through serialize and a fresh instance's unserialize.
 * The text used holds all five XML special characters plus Chinese, so each field's escaping and
 * unescaping is exercised. Along the way it pins the defaults filled in by serialize or parsing,
 * the hex content built for a WAP push, and the head-only message with its protocol test and
 * HTTP-style reply. It also pins that unserialize returns null on bad input.
 */
package com.belrovio.masp;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessagesTest {
	/**
	 * Covers &, <, >, double and single quote plus Chinese, so one value tests every escape and
	 * the character set at once.
	 */
	private static final String TEXT = "a&b<c>d\"e'f 你好";

	@Test
	public void smsMtRoundTripWithDefaultToAppIdAndEscapedText() {
		Masp3SmsMt mt = new Masp3SmsMt();
		mt.setTRANSACTIONID("T1");
		mt.setDST_TERMID("13800000001");
		mt.setCONTENT(TEXT);
		mt.setCONST("c1");
		String xml = mt.serialize();
		// serialize fills TO_APPID with 1030 when it was never set, and the value shows on the
		// sender object afterwards, not only in the XML.
		assertEquals("1030", mt.getTO_APPID());

		Masp3SmsMt back = new Masp3SmsMt();
		// unserialize returns the same instance on success; emptyOrMalformedInputGivesNull covers
		// the failure side.
		assertSame(back, back.unserialize(xml));
		assertEquals("SMS_MT", back.getDATA_TYPE());
		assertEquals("T1", back.getTRANSACTIONID());
		assertEquals("1030", back.getTO_APPID());
		assertEquals("13800000001", back.getDST_TERMID());
		assertEquals(TEXT, back.getCONTENT());
		// MSG_FMT was never set, so 15 is the default supplied by serialize or parsing.
		assertEquals("15", back.getMSG_FMT());
		assertEquals("c1", back.getCONST());
	}

	@Test
	public void toAppIdThatIsSetIsKept() {
		Masp3CoSmsMt mt = new Masp3CoSmsMt();
		mt.setTO_APPID("5011");
		// A TO_APPID set beforehand wins over the 1030 default.
		assertTrue(mt.serialize().contains("<TO_APPID>5011</TO_APPID>"));
	}

	@Test
	public void coSmsMtCarriesUserAndPasswordInHead() {
		Masp3CoSmsMt mt = new Masp3CoSmsMt();
		mt.setUSERNAME("C01");
		mt.setPASSWORD("p<w");
		mt.setCONTENT(TEXT);
		String xml = mt.serialize();
		// USERNAME and PASSWORD follow SUB_CO_ID inside HEAD, and the password's < is written as
		// &lt;.
		assertTrue(xml.contains("<SUB_CO_ID></SUB_CO_ID><USERNAME>C01</USERNAME><PASSWORD>p&lt;w</PASSWORD></HEAD>"));

		Masp3CoSmsMt back = new Masp3CoSmsMt();
		back.unserialize(xml);
		assertEquals("CO_SMS_MT", back.getDATA_TYPE());
		assertEquals("1030", back.getTO_APPID());
		assertEquals("C01", back.getUSERNAME());
		assertEquals("p<w", back.getPASSWORD());
		assertEquals(TEXT, back.getCONTENT());
	}

	@Test
	public void smsMoRoundTrip() {
		Masp3SmsMo mo = new Masp3SmsMo();
		mo.setSRC_TERMID("13800000002");
		mo.setDST_SERVICECODE("8178");
		mo.setCONTENT(TEXT);
		mo.setLINKID("L1");
		mo.setCONST("c");
		Masp3SmsMo back = new Masp3SmsMo();
		back.unserialize(mo.serialize());
		assertEquals("SMS_MO", back.getDATA_TYPE());
		assertEquals("13800000002", back.getSRC_TERMID());
		// SRC_TERMTYPE was never set; 0 is the default that comes back.
		assertEquals("0", back.getSRC_TERMTYPE());
		assertEquals("8178", back.getDST_SERVICECODE());
		assertEquals(TEXT, back.getCONTENT());
		assertEquals("L1", back.getLINKID());
		assertEquals("c", back.getCONST());
	}

	@Test
	public void statusReportRoundTripWithEscapedValues() {
		Masp3StatusRptPro rpt = new Masp3StatusRptPro();
		rpt.setGWID("0001");
		rpt.setDST_TERMID("138&<1");
		rpt.setRPT_MSGID("M1");
		rpt.setSTATUS("DELIV<RD&");
		Masp3StatusRptPro back = new Masp3StatusRptPro();
		assertSame(back, back.unserialize(rpt.serialize()));
		assertEquals("CMD_SMS_MT_REPORT", back.getDATA_TYPE());
		assertEquals("1030", back.getTO_APPID());
		assertEquals("0001", back.getGWID());
		assertEquals("138&<1", back.getDST_TERMID());
		assertEquals("M1", back.getRPT_MSGID());
		assertEquals("DELIV<RD&", back.getSTATUS());
	}

	@Test
	public void simpleSendProRoundTripWithAttachment() {
		Masp3SimpleSendPro mms = new Masp3SimpleSendPro();
		mms.setFROM("13800000001");
		mms.setPRODUCTCODE("99993300");
		mms.setPIC("p.gif");
		mms.setRING("r.mid");
		mms.setTEXT(TEXT);
		String xml = mms.serialize();
		// The attachment element name and the PIC-then-RING order are matched character for
		// character, so the tag must be kept exactly as written.
		assertTrue(xml.contains("<ATTECHMENT><PIC>p.gif</PIC><RING>r.mid</RING>"));
		Masp3SimpleSendPro back = new Masp3SimpleSendPro();
		back.unserialize(xml);
		assertEquals("MMS_SIMPLE_SENDPRO", back.getDATA_TYPE());
		assertEquals("13800000001", back.getFROM());
		assertEquals("99993300", back.getPRODUCTCODE());
		assertEquals("p.gif", back.getPIC());
		assertEquals("r.mid", back.getRING());
		assertEquals(TEXT, back.getTEXT());
	}

	@Test
	public void colorTextRoundTrip() {
		Masp3ColorText ct = new Masp3ColorText();
		ct.setTO("13800000001");
		ct.setSERVICECODE("800");
		ct.setPIC("p.gif");
		ct.setTEXT(TEXT);
		Masp3ColorText back = new Masp3ColorText();
		back.unserialize(ct.serialize());
		assertEquals("MMS_COLORTEXT", back.getDATA_TYPE());
		assertEquals("13800000001", back.getTO());
		assertEquals("800", back.getSERVICECODE());
		assertEquals("p.gif", back.getPIC());
		assertEquals(TEXT, back.getTEXT());
	}

	@Test
	public void starShowRoundTrip() {
		Masp3StarShow ss = new Masp3StarShow();
		ss.setFrom("1");
		ss.setTo("2");
		ss.setAct(TEXT);
		ss.setPort("8080");
		Masp3StarShow back = new Masp3StarShow();
		back.unserialize(ss.serialize());
		assertEquals("MMS_STARSHOW_ACT", back.getDATA_TYPE());
		assertEquals("1", back.getFrom());
		assertEquals("2", back.getTo());
		assertEquals(TEXT, back.getAct());
		assertEquals("8080", back.getPort());
	}

	@Test
	public void ivrObcRoundTrip() {
		Masp3IvrObc obc = new Masp3IvrObc();
		obc.setCALLING("10086");
		obc.setCALLED("13800000001");
		obc.setPRODUCT_ID(TEXT);
		obc.setOBC_LEVEL("1");
		obc.setCONST("c");
		Masp3IvrObc back = new Masp3IvrObc();
		back.unserialize(obc.serialize());
		assertEquals("IVR_OBC", back.getDATA_TYPE());
		assertEquals("10086", back.getCALLING());
		assertEquals("13800000001", back.getCALLED());
		assertEquals(TEXT, back.getPRODUCT_ID());
		assertEquals("1", back.getOBC_LEVEL());
		// An unset SENDTIME comes back as the four-letter string null, not as a Java null.
		assertEquals("null", back.getSENDTIME());
		assertEquals("c", back.getCONST());
	}

	@Test
	public void wapPushTurnsUrlAndSubjectIntoHexContent() {
		Masp3WapPush push = new Masp3WapPush();
		push.setWapPushUrl("wap.example?a=1");
		push.setWapPushSubject("你好");
		// This content is replaced, because the push builds its content from the URL and subject.
		push.setCONTENT("ignored");
		Masp3SmsMt back = new Masp3SmsMt();
		// The push is read back as an SMS_MT, so it shares that message's layout.
		back.unserialize(push.serialize());
		String content = back.getCONTENT();
		assertTrue(content, content.startsWith("0605040B8423F0" + "05060603AE81EA8D"));
		String body = "02056A0045C6080C03" + Masp3WapPush.byteArrayToHexString("wap.example?a=1".getBytes())
				+ "000103E4BDA0E5A5BD000101";
		assertTrue(content.endsWith(body));
		// For a short body, the byte before it is the body's byte count plus 128. The fixed 9
		// bytes, the 15-byte URL and the 12-byte tail make 36, so that byte is 164, written A4.
		assertEquals("0605040B8423F005060603AE81EA8D" + Integer.toHexString(body.length() / 2 + 128).toUpperCase() + body, content);
		// TP_UDHI 1, MSG_FMT 4 and HEX encoding come from the push itself; the test never sets
		// them.
		assertEquals("1", back.getTP_UDHI());
		assertEquals("4", back.getMSG_FMT());
		assertEquals("HEX", back.getCONTENT_ENCODETYPE());

		// A 165-character URL makes the body 9 + 165 + 6 = 180 bytes, which takes the other length
		// form.
		String url = "wap.example?id=" + "0123456789".repeat(15);
		push.setWapPushUrl(url);
		push.setWapPushSubject("");
		back.unserialize(push.serialize());
		body = "02056A0045C6080C03" + Masp3WapPush.byteArrayToHexString(url.getBytes()) + "000103000101";
		// The long form changes one header byte and writes 01 followed by the plain byte count,
		// here B4 for 180.
		assertEquals("0605040B8423F005060703AE81EA8D01" + Integer.toHexString(body.length() / 2).toUpperCase() + body,
				back.getCONTENT());
	}

	@Test
	public void headRoundTripProtocolTestAndResponse() {
		Masp3Interface head = new Masp3Interface();
		head.setTRANSACTIONID("T9");
		head.setFROM_APPID("400000");
		head.setFROM_PLATFROM("WEB");
		head.setTO_PLATFROM("SMS");
		head.setSUB_CO_ID(TEXT);
		String xml = head.serialize();
		Masp3Interface back = new Masp3Interface();
		assertSame(back, back.unserialize(xml));
		assertEquals("3.0.0.0", back.getVERSION());
		assertEquals("T9", back.getTRANSACTIONID());
		assertEquals("400000", back.getFROM_APPID());
		assertEquals("WEB", back.getFROM_PLATFROM());
		assertEquals("SMS", back.getTO_PLATFROM());
		assertEquals(TEXT, back.getSUB_CO_ID());

		assertTrue(Masp3Interface.isMasp3Protocol(xml));
		// Lower-case <masp> counts as version 3, while an XML document whose root is request does
		// not.
		assertTrue(Masp3Interface.isMasp3Protocol("<masp>"));
		assertFalse(Masp3Interface.isMasp3Protocol("<?xml version=\"1.0\"?><request/>"));

		String resp = back.getMaspResponseXml();
		assertTrue(resp.startsWith("HTTP/1.1 200 OK\r\n"));
		String body = resp.substring(resp.indexOf("\r\n\r\n") + 4);
		// Content-Length equals the body's character count and is followed by a space before the
		// CRLF, so the header must keep that spacing.
		assertTrue(resp.contains("Content-Length:" + body.length() + " \r\n"));
		assertTrue(body.contains("<MASP_RESP><RESULT>0</RESULT>"));
	}

	/**
	 * One fresh instance of the head class and each of the nine other message classes, so the null
	 * checks run against every parser.
	 */
	private static Masp3Interface[] all() {
		return new Masp3Interface[] { new Masp3Interface(), new Masp3SmsMt(), new Masp3CoSmsMt(), new Masp3SmsMo(),
				new Masp3StatusRptPro(), new Masp3SimpleSendPro(), new Masp3ColorText(), new Masp3StarShow(),
				new Masp3IvrObc(), new Masp3WapPush() };
	}

	@Test
	public void emptyOrMalformedInputGivesNull() {
		for (Masp3Interface m : all()) {
			String name = m.getClass().getSimpleName();
			assertNull(name, m.unserialize(""));
			// DATA is never closed, so the document is not well formed.
			assertNull(name, m.unserialize("<MASP><DATA></MASP>"));
		}
	}

	@Test
	public void rootOtherThanMaspGivesNullWhereChecked() {
		String xml = "<OTHER><DATA><DATA_TYPE>X</DATA_TYPE></DATA></OTHER>";
		Masp3Interface[] checked = { new Masp3Interface(), new Masp3SimpleSendPro(), new Masp3ColorText(),
				new Masp3StarShow() };
		for (Masp3Interface m : checked) {
			assertNull(m.getClass().getSimpleName(), m.unserialize(xml));
		}
	}
}
