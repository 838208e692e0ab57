package com.belrovio.masp.test;

import com.belrovio.masp.Masp3SmsMt;
import com.belrovio.masp.Masp3WapPush;
import com.belrovio.masp.Utils;

public class Test3 {
	public static void main(String[] args) {
		Test3 test = new Test3();
		test.testPush2();
	}
	void testPush()
	{
		Masp3SmsMt source = new Masp3SmsMt();
		source.setCONST("");
		source.setFROM_APPID("400000");
		source.setFROM_PLATFROM("WEB");
		source.setTO_APPID("1030");
		source.setTO_PLATFROM("SMS");
		source.setTRANSACTIONID("w01031217100700021409000300w00");
		
		String pHead="0605040B8423F0"; //协议固定头
		String pHeadH="25060A03AE81EAAF828DD9B484";//协议头长度+消息头长度
		String pBodyH="00060002056A01AE05060103"; //消息头总长度+Begin_offset+Content-Type+Push_ID+MHeader
		String pBody="HIHI";
		String pTail="000101";
		String content= new StringBuffer(pHead).append(pHeadH).append(pBodyH).append(toAscii(pBody)).append(pTail).toString();
		
		source.setCONTENT(content); 
		source.setSERVICE_ID("BZ");
		source.setSRC_SERVICECODE("8178");
		source.setDST_TERMID("13800000001");
		source.setGWID("0001");
		source.setMSG_FMT("4");
		source.setCONTENT_ENCODETYPE("HEX");
		String message = source.serialize();
		String ret = "";
		try {
			System.out.println("message:" + message);
			ret = Utils.PostXml(System.getProperty("masp.url", "http://192.168.1.125:9996"), message);
			System.out.println("ret:" + ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	String getPushContent() {
		StringBuffer sb = new StringBuffer();

		return sb.toString();
	}

	/**
	 * Joins each byte's signed decimal value with no separator, using the default charset: "AB"
	 * gives "6566".
	 */
	public String getByteStr(String inbuf) {

		String result = "";
		byte[] b = inbuf.getBytes();
		for (int i = 0; i < b.length; i++) {
			System.out.println(b[i]);

			result += b[i];
		}
		System.out.println("====" + result);
		return result;
	}

	/**
	 * Writes each character as lowercase hex without zero padding: "You" gives "596f75". Looping
	 * over characters works because ISO-8859-1 gives one byte per character. Exceptions are only
	 * printed, and the partial string is returned.
	 */
	String toAscii(String inbuf) {
		String hex = "";
		try {
			byte[] b = inbuf.getBytes("ISO-8859-1");
			for (int i = 0; i < inbuf.length(); i++) {
				hex += Integer.toString(b[i], 16);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println(hex);
		return hex;
	}
	
	void testPush2()
	{
		Masp3SmsMt source = new Masp3SmsMt();
		source.setCONST("");
		source.setFROM_APPID("400000");
		source.setFROM_PLATFROM("WEB");
		source.setTO_APPID("1030");
		source.setTO_PLATFROM("SMS");
		source.setTRANSACTIONID("w01031217100700021409000300w00");
		
		String content=getSMSPush("wap.masp.example?id=001","滚滚红尘","20030101000000","20041201000000"); 
		source.setCONTENT(content); 
		source.setSERVICE_ID("BZ");
		source.setSRC_SERVICECODE("8178");
		source.setDST_TERMID("13800000001");
		source.setGWID("0001");
		// UDHI is 1 because the content from getSMSPush starts with a user data header.
		source.setTP_UDHI("1");
		source.setMSG_FMT("4");
		// The content is already a hex string, hence the HEX encode type.
		source.setCONTENT_ENCODETYPE("HEX");
		String message = source.serialize();
		String ret = "";
		try {
			System.out.println("message:" + message);
			ret = Utils.PostXml(System.getProperty("masp.url", "http://192.168.1.125:9996"), message);
			System.out.println("ret:" + ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	String TestPush3()
	{
		// fixed hex prefix, ASCII text as hex, fixed hex tail
		String body = new StringBuffer("0605040B8423F0000601AE02056A0005060103")
				.append(toAscii("You have email")).append("000101").toString();
		return body;
	}

	/**
	 * Builds the push as one hex string in the order udh, pdu, body. The body is built first
	 * because pdu ends with a length taken from it. The url and the subject use UTF-8. startTime
	 * and endTime are appended unconverted, so they must already be hex digits: "20030101000000"
	 * is 14 digits, which is the 7 octets the length byte announces.
	 */
	private static String getSMSPush(String url, String subject, String startTime, String endTime) {
		String body="";
		
		//TID
		body=body+"02";
		//Version Major
		body=body+"05";
		//Content-Type
		body=body+"6A";
		//Application-id-value
		body=body+"00";
		//0x45	X-Header
		body=body+"45";
		//0xC6	Header-code-page: 0x6A
		body=body+"C6";	
		//length of Application	
		body=body+"08";
		//If the length of a value is smaller than 31 octets and the value does not represent8-bit data, the value shall be encoded in ASCII-format (us-ASCII).
		//0x0C	acii str	Value-string: application length
		body=body+"0C";
		//acsii value
		body=body+"03";
		//ascii -string
		body=body+byteArrayToHexString(url.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		//0x00	Application-id-value
		body=body+"00";
		
		
		//0x0A	X-Header		
		body=body+"0A";
		//0xC3	ascii stirng
		body=body+"C3";
				
		//TimeSpanBegin
		//0x07	Octetlength: 7
		body=body+"07";
		//gmt String
		body=body+startTime;
			
		//TimeSpanEnd
		//0x10
		body=body+"10";
		//0xC3	ascii stirng
		body=body+"C3";
		//0x07	Octetlength: 7
		body=body+"07";
		//"yyyyMMddHHmmss"
		body=body+endTime;

		
		//fetch-id
		//0x01	X-Header
		body=body+"01";
		//String
		body=body+"03";
		//subject;
		try{
			// UTF-8 is always supported, so this catch is never reached.
			body=body+byteArrayToHexString(subject.getBytes("UTF-8"));
		}catch(Exception ex)
		{
			
		}
		
		//0x00	x-Header;
		body=body+"00";
	
		//Header-code-page: 0x6A
		body=body+"01";
		body=body+"01";
		
		String headerLen=Masp3WapPush.contentLengthHex(body);
		
		//Content-Type
		String pdu="";
		pdu=pdu+"05";
		pdu=pdu+"06";
		pdu=pdu+byteToHexString((byte)(5+headerLen.length()/2));
		pdu=pdu+"03AE81EA";
		//begin-offset
		pdu=pdu+"8D";
		pdu=pdu+headerLen;
		
		String udh="";
		udh=udh+"06";	
		udh=udh+"05";
		udh=udh+"04";
		udh=udh+"0B";
		udh=udh+"84";
		udh=udh+"23";
		udh=udh+"F0";
		//udh+pdu+body

		return new StringBuffer(udh).append(pdu).append(body).toString();
	}

	/**
	 * Gives two uppercase digits per byte, so the result is twice b.length long. An empty array
	 * gives "".
	 */
	public static String byteArrayToHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result +=(byteToHexString(b[i]));
		}
		return result;
	}
	/**
	 * Joins signed decimal byte values with no separator, so the result cannot be split back into
	 * bytes.
	 */
	public static String byteToString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result +=(b[i]);
		}
		return result;
	}
	/**
	 * Maps the signed byte to 0..255 before splitting it into two digits: -22 becomes 234, written
	 * "EA".
	 */
	public static String byteToHexString(byte b) {
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HexCode[d1] + HexCode[d2];
	}

	private static String[] HexCode = { "0", "1", "2", "3", "4", "5", "6", "7",
		"8", "9", "A", "B", "C", "D", "E", "F" };	
	// characters below 0x21 become "&#x00..;" entities, all others are kept
	private static String getUTFString(String gbString){
	if (gbString == null)
		return "";
	char[] utfBytes = gbString.toCharArray();
	String unicodeBytes = "";
	for (int byteIndex = 0;byteIndex    <    utfBytes.length;byteIndex++){                  
		String hexB    =    "";
		// Tab (9) becomes "&#x009;" and 0x1F becomes "&#x001f;".
		if(utfBytes[byteIndex]<0x21)
		{
			hexB=Integer.toHexString(utfBytes[byteIndex]);
			if(hexB.length()<=2)
				hexB="00"+hexB;
			unicodeBytes =unicodeBytes+"&#x"+hexB +";";
		}else
			unicodeBytes = unicodeBytes +utfBytes[byteIndex];
	}	 
	return unicodeBytes;
	}

	/**
	 * Same layout as getSMSPush but without the time spans.
	 */
	private static String getSMSPushOri(String url, String subject, String startTime, String endTime) {
		String body="";
		
		//TID
		body=body+"02";
		//Version Major
		body=body+"05";
		//Content-Type
		body=body+"6A";
		//Application-id-value
		body=body+"00";
		//0x45	X-Header
		body=body+"45";
		//0xC6	Header-code-page: 0x6A
		body=body+"C6";	
		//length of Application	
		body=body+"08";
		//If the length of a value is smaller than 31 octets and the value does not represent8-bit data, the value shall be encoded in ASCII-format (us-ASCII).
		//0x0C	acii str	Value-string: application length
		body=body+"0C";
		//acsii value
		body=body+"03";
		//ascii -string
		body=body+byteArrayToHexString(url.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		//0x00	Application-id-value
		body=body+"00";

		
		//fetch-id
		//0x01	X-Header
		body=body+"01";
		//String
		body=body+"03";
		//subject;
		try{
			body=body+byteArrayToHexString(subject.getBytes("UTF-8"));
		}catch(Exception ex)
		{}
		
		//0x00	x-Header;
		body=body+"00";
	
		//Header-code-page: 0x6A
		body=body+"01";
		body=body+"01";
		
		String headerLen=Masp3WapPush.contentLengthHex(body);
		//Content-Type
		String pdu="";
		pdu=pdu+"81";
		pdu=pdu+"06";
		pdu=pdu+byteToHexString((byte)(5+headerLen.length()/2));
		pdu=pdu+"03";
				
		pdu=pdu+"AE";
		pdu=pdu+"81";
		pdu=pdu+"EA";
		//begin-offset
		pdu=pdu+"8D";
		pdu=pdu+headerLen;
		
		
		String udh="";
		udh=udh+"06";
		udh=udh+"05";
		udh=udh+"04";
		//content of UDH
		udh=udh+"0B"; //dst-port: 0x0B84 = 2948 (WAP push)
		udh=udh+"84";
		udh=udh+"23";

		udh=udh+"F0";
		return new StringBuffer(udh).append(pdu).append(body).toString();
	}

}
