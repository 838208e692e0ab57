/*
 * Checks the version-2 send message. A full set of fields survives serialize and then parsing,
 * including values with &, < and Chinese text, and the output starts with a gb2312 XML declaration
 * and is not taken for the version-3 protocol. It also pins that unserialize returns -1 for empty
 * or truncated input and 0 for a document that holds only from and to.
 */
package com.belrovio.masp;

import static org.junit.Assert.*;

import org.junit.Test;

public class Masp2SendProTest {

	@Test
	public void roundTrip() {
		Masp2SendPro p = new Masp2SendPro();
		p.setFrom("web");
		p.setTo("sms");
		p.setTransactionid("T1");
		p.setFromPhone("13800000001");
		p.setToPhone("13800000002");
		p.setPhoneTypeID("9");
		p.setPriority("1");
		p.setProductCode("P&1");
		p.setServiceCode("S<2");
		p.setWord("你好 & <再见>");
		p.setSmsConst("c");
		String xml = p.serialize();
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"gb2312\" ?>"));
		assertFalse(Masp3Interface.isMasp3Protocol(xml));

		Masp2SendPro back = new Masp2SendPro(xml);
		assertEquals("web", back.getFrom());
		assertEquals("sms", back.getTo());
		assertEquals("T1", back.getTransactionid());
		assertEquals("13800000001", back.getFromPhone());
		assertEquals("13800000002", back.getToPhone());
		assertEquals("9", back.getPhoneTypeID());
		assertEquals("1", back.getPriority());
		assertEquals("P&1", back.getProductCode());
		assertEquals("S<2", back.getServiceCode());
		assertEquals("你好 & <再见>", back.getWord());
		assertEquals("c", back.getSmsConst());
	}

	@Test
	public void emptyOrUnparsableInputGivesMinusOne() {
		// Neither empty input nor an unclosed document may throw; both must come back as -1.
		assertEquals(-1, new Masp2SendPro().unserialize(""));
		assertEquals(-1, new Masp2SendPro().unserialize("<request><programe>"));
	}

	@Test
	public void documentWithoutProductKeepsFromAndTo() {
		Masp2SendPro p = new Masp2SendPro();
		assertEquals(0, p.unserialize("<request><programe><from>a</from><to>b</to></programe></request>"));
		assertEquals("a", p.getFrom());
		assertEquals("b", p.getTo());
		// Fields missing from the document leave word as the empty string, not null.
		assertEquals("", p.getWord());
	}
}
