/*
 * Exercises the transport and ID helpers. PostXml runs against a LocalServer, and socketSend runs
 * against a raw ServerSocket whose accepted bytes are read on another thread. The tests also pin
 * the layout of generated transaction IDs, and that the TransActionID counter steps down modulo
 * 65536 and gives distinct values across threads and instances.
 */
package com.belrovio.masp;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

import com.belrovio.view.TransActionID;

public class UtilsTest {
	private static final String MESSAGE = "<?xml version=\"1.0\" encoding=\"gb2312\" ?><MASP><CONTENT>你好。</CONTENT></MASP>";

	@Test
	public void postXmlSendsGb2312AndReturnsTheWholeReply() throws Exception {
		String reply = "<?xml version=\"1.0\" encoding=\"gb2312\" ?><MASP_RESP><RESULT>0</RESULT><RESULT_MSG>"
				+ "成功".repeat(3000) + "</RESULT_MSG></MASP_RESP>";
		try (LocalServer server = new LocalServer(reply)) {
			assertEquals(reply, Utils.PostXml(server.url(), MESSAGE));
			assertEquals(MESSAGE, server.received);
		}
	}

	@Test
	public void socketSendWritesGb2312AndReturnsZero() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			CompletableFuture<byte[]> got = CompletableFuture.supplyAsync(() -> {
				try (Socket s = listener.accept(); InputStream in = s.getInputStream()) {
					return in.readAllBytes();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// The host has leading and trailing spaces yet the send reaches 127.0.0.1. The reader
			// thread's readAllBytes ends only once socketSend closes the socket.
			assertEquals(0, Utils.socketSend(listener.getLocalPort(), " 127.0.0.1 ", MESSAGE));
			assertEquals(MESSAGE, new String(got.get(), "GB2312"));
		}
	}

	@Test
	public void socketSendToClosedPortReturnsMinusOne() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			// Binding and then closing yields a port with nothing listening, so the connect fails
			// and socketSend reports -1.
			port = s.getLocalPort();
		}
		assertEquals(-1, Utils.socketSend(port, "127.0.0.1", MESSAGE));
	}

	@Test
	public void transactionIdPadsAndCutsItsParts() {
		// Each ID is a 3-character head, 15 digits and a 12-character tail; the patterns pin how
		// short parts are padded with 0 and long ones cut.
		assertTrue(Utils.generateTransactionID("12", "ABC").matches("120\\d{15}ABC000000000"));
		assertTrue(Utils.generateTransactionID("ABCDE", "123456789", "C01").matches("ABC\\d{15}123456780C01"));
		assertTrue(Utils.generateTransactionID(null, null, null, true).matches("000\\d{15}000000001000"));
	}

	@Test
	public void transActionIdCounterCountsDownAndWebIdHasFixedParts() {
		TransActionID t = new TransActionID();
		int first = Integer.parseInt(t.getRandNum());
		int second = Integer.parseInt(t.getRandNum());
		// The counter steps down by one, wrapping from 0 to 65535.
		assertEquals((first + 65535) % 65536, second);
		assertTrue(t.generateWebTransactionID().matches("W01\\d{10}\\d{5}012"));
		assertEquals("W01", t.getBSrvSource());
	}

	@Test
	public void transActionIdCounterGivesThreadsDifferentValues() throws Exception {
		Set<String> seen = ConcurrentHashMap.newKeySet();
		Thread[] threads = new Thread[8];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(() -> {
				TransActionID t = new TransActionID();
				for (int j = 0; j < 8000; j++)
					seen.add(t.getRandNum());
			});
			threads[i].start();
		}
		for (Thread thread : threads)
			thread.join();
		// Each thread uses its own instance, yet all 64000 values differ, so the counter is shared
		// across instances. 64000 stays under 65536, so a wrap cannot cause a repeat.
		assertEquals(64000, seen.size());
	}
}
