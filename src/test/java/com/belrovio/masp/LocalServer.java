package com.belrovio.masp;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: an HTTP server on 127.0.0.1 that keeps the last request body, read as GB2312, and
 * answers every request with the given reply in GBK.
 */
public class LocalServer implements AutoCloseable {
	private final HttpServer server;
	public volatile String received;

	public LocalServer(String reply) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received = new String(exchange.getRequestBody().readAllBytes(), "GB2312");
			byte[] body = reply.getBytes("GBK");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void close() {
		server.stop(0);
	}
}
