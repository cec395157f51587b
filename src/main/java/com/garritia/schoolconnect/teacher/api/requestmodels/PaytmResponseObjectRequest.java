/*
 * Thirteen lower-case String fields matching the upper-case bundle class's names, with no checksum
 * field. Amounts and dates stay as text.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class PaytmResponseObjectRequest {
	public String txnid;
	public String bankname;
	public String orderid;
	public String txnamount;
	public String status;
	public String txndate;
	public String mid;
	public String paymentmode;
	public String banktxnid;
	public String respcode;
	public String currency;
	public String gatewayname;
	public String respmsg;
}
