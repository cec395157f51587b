/*
 * Top-level Gson result for a receipt request: a response code and message, plus the list of
 * receipts that Gson builds from the "receiptList" array.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiptMainResponse  implements Serializable{
	@SerializedName("ResponseCode")
	@Expose
	public String		ResponseCode;
	@SerializedName("ResponseMsg")
	@Expose
	public String		ResponseMsg;
	/**
	 * Stays null, not empty, when the key is absent, so check it before iterating.
	 */
	@SerializedName("receiptList")
	@Expose
	public ArrayList<ReceiptObject> receiptList;


}
