package com.belrovio.masp;

/**
 * SMS MT message whose content is replaced by a hex-encoded WAP push built from the URL and
 * subject.
 */
public class Masp3WapPush extends Masp3SmsMt {
	public String getWapPushUrl() {
		return wapPushUrl;
	}

	public void setWapPushUrl(String wapPushUrl) {
		this.wapPushUrl = wapPushUrl;
	}

	private String wapPushUrl;

	 public String serialize() {
		 // Every serialize call overwrites CONTENT, TP_UDHI, MSG_FMT and CONTENT_ENCODETYPE, so
		 // earlier setter calls for these have no effect.
		 String content = getSMSPush(this.wapPushUrl, this.wapPushSubject);
		 this.setCONTENT(content);
		 this.setTP_UDHI("1");
		 this.setMSG_FMT("4");
		 this.setCONTENT_ENCODETYPE("HEX");
		 return super.serialize();
		 
	 }

		// builds the hex-encoded WAP push message: UDH + PDU header + body
		private static String getSMSPush(String url, String subject) {
					String body = "";
					body += "02";
					body += "05";
					body += "6A";
					body += "00";
					body += "45";
					body += "C6";
					body += "08";
					body += "0C";
					body += "03"; // string

					// URL and subject are both encoded as UTF-8, the charset the header declares.
					body += byteArrayToHexString(url.getBytes(java.nio.charset.StandardCharsets.UTF_8));

					body += "00"; // string ‘\0’

					body += "01";
					body += "03"; // string

					try{
					// If UTF-8 encoding throws, the subject is dropped and only its terminator is
					// written.
					body += byteArrayToHexString(subject.getBytes("UTF-8"));
					}catch(Exception e){
					}
					body += "00"; // string ‘\0’

					body += "01";
					body += "01";

					// the headers length grows with the Content-Length octets
					String lengthHex = contentLengthHex(body);

					String pdu = "";
					pdu += "05";
					pdu += "06";
					pdu += byteToHexString((byte) (5 + lengthHex.length() / 2));
					pdu += "03AE81EA";
					pdu += "8D";
					pdu += lengthHex;

					String udh = "";
					udh += "06"; // UDH 长度
					udh += "05"; // 信息元素标识
					udh += "04"; // 信息元素头部长度
					udh += "0B";
					udh += "84";
					udh += "23";
					udh += "F0";

					// The parts go in the order udh, pdu, body.
					return udh + pdu + body;
		 }

	/**
	 * The Content-Length value of a body of hex digits, in bytes: below 128 one octet with the high
	 * bit set, so 20 bytes give "94"; from 128 an octet count and then the value, so 200 gives
	 * "01C8".
	 */
	public static String contentLengthHex(String body) {
		int length = body.length() / 2;
		if (length < 128)
			return byteToHexString((byte) (length + 128));
		String hex = Integer.toHexString(length).toUpperCase();
		if (hex.length() % 2 == 1)
			hex = "0" + hex;
		return byteToHexString((byte) (hex.length() / 2)) + hex;
	}

	public static String byteArrayToHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += byteToHexString(b[i]);
		}
		return result;
	}

	private static String[] HexCode = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "A", "B", "C", "D", "E", "F" };

	/**
	 * Maps the signed byte into 0-255 and always returns two uppercase hex digits. For example, -1
	 * becomes 255, giving "FF".
	 */
	public static String byteToHexString(byte b) {
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HexCode[d1] + HexCode[d2];
	}

	 private String wapPushSubject;

	 public String getWapPushSubject() {
	    return this.wapPushSubject;
	 }

	 public void setWapPushSubject(String wapPushSubject) {
	    this.wapPushSubject = wapPushSubject;
	 }


}
