/*
 * Provides transport helpers and transaction-ID assembly for MASP messages. PostXml sends XML over
 * a URL connection and returns the reply, and socketSend writes a message to a raw TCP socket. The
 * generateTransactionID overloads fill in defaults and fix each part to a set width before handing
 * them to TransActionID.
 */
package com.belrovio.masp;

import com.belrovio.view.TransActionID;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

public class Utils {
	/**
	 * Sends strXml as GB2312 and returns the whole reply body, decoded as GBK. The reply stream is
	 * closed after reading.
	 */
	public static String PostXml(String receiveUrl,String strXml) throws Exception{
		URL url = new URL(receiveUrl);
		URLConnection conn;
	
 		
		conn = url.openConnection();
		conn.setRequestProperty("Content-Type", "text/xml");
		// Output must be enabled before getOutputStream is called; on an HTTP URL this turns the
		// request into a POST.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(),"GB2312");
		writer.write(strXml);
		writer.flush();
		// The request body is closed before the response is requested.
		writer.close();
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(),"GBK");
		}
		
		 
		}
	
	/**
	 * Returns 0 on success and -1 on any exception. The message is encoded as GB2312, as PostXml
	 * sends it.
	 */
	public static int socketSend(int port, String ip, String message) {
		int ret=0;
		System.out.println("socketSend message port:"+port+" ip:"+ip);
		System.out.println("message : " + message);
		Socket roSock = null;
		try {
			// The host string is trimmed before it is resolved.
			roSock = new Socket(InetAddress.getByName(ip
					.trim()), port);
			if (roSock != null) {
				DataOutputStream os = new DataOutputStream(roSock
						.getOutputStream());
				os.write(message.getBytes("GB2312"));
				os.flush();
				// 断开socket连接
				roSock.close();

			}
		}catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			try {
				roSock.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	/**
	 * Uses an empty coid and a non-member flag.
	 */
	public static String generateTransactionID(String sv_source,String proCode){
		return generateTransactionID(sv_source,proCode,"");
	}
	public static String generateTransactionID(String sv_source,String proCode,String coid){
		return generateTransactionID(sv_source,proCode,coid,false);
	}
	public static String generateTransactionID(String sv_source,String proCode,String coid,boolean isMember){
		TransActionID t = new TransActionID();
		if(proCode==null){
			proCode="";
		}
		if(sv_source==null){
			sv_source="";
		}
		if(coid==null){
			coid="";
		}
		try{
			// Each part is padded with zeros on the right and then cut to a fixed width. For
			// example, "7" becomes "700", and "ABCDE" becomes "ABC".
			sv_source = (sv_source+"000");
			sv_source = sv_source.substring(0,3);
			coid = (coid+"000");
			coid = coid.substring(0,3);
			t.setBSrvSource(sv_source); //业务来源
			t.setGenerateTime(t.generatetime()); //发送时间
			// proCode is fixed at eight characters, so "123" becomes "12300000".
			proCode = (proCode + "00000000");
			proCode = proCode.substring(0,8);
			t.setProCode(proCode);
			if(isMember){
				t.setIsMember("1");//是否会员
			}else{
				t.setIsMember("0");//是否会员
			}
			t.setBID(coid); //BID
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The ID is generated even if one of the setters above threw.
		return t.generateTransactionID(); 
	}
}
