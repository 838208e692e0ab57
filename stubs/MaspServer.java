/*
 * Stand-in for the MASP gateway that Test1, Test3 and Utils.PostXml post to; it is not the gateway
 * itself. Run it with no build as: java stubs/MaspServer.java PORT
 * It listens on 127.0.0.1 only. For each request it reads the whole body as GB2312, prints it,
 * parses it and replies with a MASP_RESP in GBK: RESULT 0 with the DATA_TYPE and TRANSACTIONID it
 * received when the root is MASP and DATA_TYPE is not empty, otherwise RESULT -1 and the reason.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MaspServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "GB2312");
			System.out.println(body);
			String result = "-1";
			String msg;
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(body))).getDocumentElement();
				String type = text(root, "DATA_TYPE");
				if (!root.getNodeName().equals("MASP")) {
					msg = "root is " + root.getNodeName() + ", not MASP";
				} else if (type.equals("")) {
					msg = "DATA_TYPE is empty";
				} else {
					result = "0";
					msg = type + " " + text(root, "TRANSACTIONID");
				}
			} catch (Exception e) {
				msg = "not XML: " + e.getMessage();
			}
			msg = msg.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			byte[] reply = ("<?xml version=\"1.0\" encoding=\"gb2312\" ?><MASP_RESP><RESULT>" + result
					+ "</RESULT><RESULT_MSG>" + msg + "</RESULT_MSG></MASP_RESP>").getBytes("GBK");
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		System.out.println("MASP gateway stand-in on http://127.0.0.1:" + port);
	}

	private static String text(Element root, String tag) {
		NodeList nodes = root.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}
}
