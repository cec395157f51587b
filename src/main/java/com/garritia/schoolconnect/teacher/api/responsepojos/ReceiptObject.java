/*
 * Gson-bound record for one receipt. Every value, including dates and the paid amount, arrives as
 * a string exactly as sent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiptObject {
	@SerializedName("feesDate")
	@Expose
	public String feesDate;
	@SerializedName("receiptId")
	@Expose
	public String receiptId;
	@SerializedName("receiptNo")
	@Expose
	public String receiptNo;
	/**
	 * Kept as text, so parse it before doing any arithmetic; a non-numeric value only fails at
	 * that parse.
	 */
	@SerializedName("amountPaid")
	@Expose
	public String amountPaid;
	@SerializedName("receiptURL")
	@Expose
	public String receiptURL;
	@SerializedName("createdDate")
	@Expose
	public String createdDate;

}
