/*
 * Holds the fixed label strings for kinds of MMS, SMS and IVR messages and their reports.
 * Masp3CoSmsMt writes the same CO_SMS_MT value as a literal in its DATA_TYPE element rather than
 * reading MESSAGE_DATA_TYPE_CO_SMS_MT, so the two must be kept equal by hand.
 */
package com.belrovio.masp;

public class MASPConstants {
	public static final String MESSAGE_DATA_TYPE_MMS_SIMPLE = "MMS_SIMPLE_SENDPRO";
	public static final String MESSAGE_DATA_TYPE_MMS_COLORTEXT = "MMS_COLORTEXT";
	public static final String MESSAGE_DATA_TYPE_MMS_COMPLEX = "MMS_COMPLEX_SENDPRO";
	public static final String MESSAGE_DATA_TYPE_MMS_REPORT = "MMS_STATUS_REPORT";
	public static final String MESSAGE_DATA_TYPE_MMS_STARSHOW = "MMS_STARSHOW_ACT";
	public static final String MESSAGE_DATA_TYPE_SMS_MO = "SMS_MO";
	public static final String MESSAGE_DATA_TYPE_SMS_MT = "SMS_MT";
	public static final String MESSAGE_DATA_TYPE_CO_SMS_MT = "CO_SMS_MT";
	public static final String MESSAGE_DATA_TYPE_CMD_SMS_MT_REPORT = "CMD_SMS_MT_REPORT";
	public static final String MESSAGE_DATA_TYPE_IVR_OBC = "IVR_OBC";
	public static final String MESSAGE_DATA_TYPE_IVR_OBC_REPORT = "IVR_OBC_REPORT";
}
