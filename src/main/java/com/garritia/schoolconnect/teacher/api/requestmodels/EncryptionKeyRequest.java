package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Ten lower-case order fields come first, then merchantKey on its own. Every value, txn_amount
 * included, is a String.
 */
public class EncryptionKeyRequest {
	public String mid;
	public String website;
	public String cust_id;
	public String order_id;
	public String industry_type_id;
	public String channel_id;
	public String txn_amount;
	public String callback_url;
	public String mobile_no;
	public String email;

	public String merchantKey;
}
