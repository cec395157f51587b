package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Fourteen upper-case String fields. The lower-case response class in this package holds the same
 * names, except CHECKSUMHASH.
 */
public class PaytmBundleObject {
	public String RESPMSG;
	public String CURRENCY;
	public String STATUS;
	public String RESPCODE;
	public String MID;
	public String TXNID;
	public String BANKNAME;
	public String ORDERID;
	public String TXNAMOUNT;
	public String PAYMENTMODE;
	public String BANKTXNID;
	public String GATEWAYNAME;
	public String CHECKSUMHASH;
	public String TXNDATE;
}
