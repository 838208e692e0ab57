package com.belrovio.view;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransActionID {
	private String bSrvSource; // 업무 구분 코드
	private String generateTime; // 전문 송신 일자
	private String randNum; // 일련변호
	private String proCode; // 파트너사 코드
	private String isMember; // 회원 여부 구분 코드
	private String bID; // 서비스 업무 구분 코드
	private static String randomSeed = String.valueOf(Math.random() * 65535);
	/**
	 * Integer part of a random double, 0 to 65534, used as the counter's start.
	 */
	private static int iRandNum = Integer.parseInt(randomSeed.substring(0,
			randomSeed.indexOf(".")));

	public String getBSrvSource() {
		return bSrvSource;
	}

	public void setBSrvSource(String bSrvSource) {
		this.bSrvSource = bSrvSource;
	}

	public String getGenerateTime() {
		return generateTime;
	}

	public void setGenerateTime(String generateTime) {
		this.generateTime = generateTime;
	}

	/**
	 * Each call moves the class-wide counter down by one, wrapping below 0 to 65535, and returns
	 * its last five digits, so 42 gives "00042". The counter is moved under the class lock, so
	 * threads calling at the same time get different values.
	 */
	public String getRandNum() {
		randNum = "";
		int n;
		synchronized (TransActionID.class) {
			iRandNum--;
			if (iRandNum < 0)
				iRandNum = 65535;
			n = iRandNum;
		}
		randNum = "000000" + n;
		randNum = randNum.substring(randNum.length() - 5, randNum.length());
		return randNum;
	}

	public void setRandNum(String randNum) {
		this.randNum = randNum;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public String getBID() {
		return bID;
	}

	public void setBID(String bID) {
		this.bID = bID;
	}

	/**
	 * Fields are joined in this fixed order, and a null field adds the text "null".
	 */
	public String generateTransactionID() {
		StringBuffer TransactionID = new StringBuffer("");
		TransactionID.append(this.getBSrvSource());
		TransactionID.append(this.getGenerateTime());
		TransactionID.append(this.getRandNum());
		TransactionID.append(this.getProCode());
		TransactionID.append(this.getIsMember());
		TransactionID.append(this.getBID());
		return TransactionID.toString();
	}

	/**
	 * Overwrites this object's fields and leaves out the partner code.
	 */
	public String generateWebTransactionID() {
		StringBuffer TransactionID = new StringBuffer("");
		this.setBSrvSource("W01");
		TransactionID.append(this.getBSrvSource());
		this.setGenerateTime(this.generatetime());
		TransactionID.append(this.getGenerateTime());
		this.setRandNum("000001");
		TransactionID.append(this.getRandNum());
		this.setIsMember("0");
		TransactionID.append(this.getIsMember());
		this.setBID("12");
		TransactionID.append(this.getBID());
		return TransactionID.toString();
	}

	/**
	 * Ten digits to the minute in the default time zone.
	 */
	public String generatetime() {
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm");
		return df.format(new Date());
	}
}
