/*
 * Runs the Test1 and Test3 command-line drivers against a LocalServer, pointing them at it through
 * the masp.url system property and capturing what they print. Each test parses the body the server
 * received to check the message type and fields. It then checks that the driver printed both the
 * sent message and the reply.
 */
package com.belrovio.masp.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import com.belrovio.masp.LocalServer;
import com.belrovio.masp.Masp3CoSmsMt;
import com.belrovio.masp.Masp3SmsMt;

public class DriversTest {
	private static final String REPLY = "<?xml version=\"1.0\" encoding=\"gb2312\" ?><MASP_RESP><RESULT>0</RESULT><RESULT_MSG>ok</RESULT_MSG></MASP_RESP>";
	private final PrintStream out = System.out;

	@After
	public void restore() {
		System.setOut(out);
		// Restoring System.out and clearing masp.url after each test keeps one run's capture and
		// server address out of the next.
		System.clearProperty("masp.url");
	}

	private String run(LocalServer server, Runnable main) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on and UTF-8 is used both ways, so the Chinese text in printed messages
		// reads back intact.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		System.setProperty("masp.url", server.url());
		main.run();
		return printed.toString("UTF-8");
	}

	@Test
	public void test1PostsCoSmsMtAndPrintsReply() throws Exception {
		try (LocalServer server = new LocalServer(REPLY)) {
			String printed = run(server, () -> Test1.main(new String[0]));
			Masp3CoSmsMt got = new Masp3CoSmsMt();
			assertNotNull(got.unserialize(server.received));
			assertEquals("CO_SMS_MT", got.getDATA_TYPE());
			assertEquals("C01", got.getUSERNAME());
			assertEquals("HELLO, THIS 你好。", got.getCONTENT());
			assertTrue(printed.contains("message:" + server.received));
			assertTrue(printed.contains("ret:" + REPLY));
		}
	}

	@Test
	public void test3PostsWapPushAndPrintsReply() throws Exception {
		try (LocalServer server = new LocalServer(REPLY)) {
			String printed = run(server, () -> Test3.main(new String[0]));
			Masp3SmsMt got = new Masp3SmsMt();
			assertNotNull(got.unserialize(server.received));
			assertEquals("SMS_MT", got.getDATA_TYPE());
			String content = got.getCONTENT();
			assertTrue(content.startsWith("0605040B8423F005060603AE81EA8D"));
			// Characters 30 and 31 hold the hex length byte, and the rest of the content after it,
			// halved, is the body's byte count. A 36-byte body, for example, gives 164, written
			// A4.
			assertEquals(Integer.toHexString((content.length() - 32) / 2 + 128).toUpperCase(), content.substring(30, 32));
			assertEquals("HEX", got.getCONTENT_ENCODETYPE());
			assertTrue(printed.contains("message:" + server.received));
			assertTrue(printed.contains("ret:" + REPLY));
		}
	}
}
