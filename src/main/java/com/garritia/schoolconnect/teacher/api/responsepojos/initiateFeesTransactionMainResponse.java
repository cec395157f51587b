/*
 * Gson-bound result of starting a fee transaction: a response code and message plus transaction
 * ids.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class initiateFeesTransactionMainResponse implements Serializable{
	@SerializedName("ResponseCode")
	@Expose
	public String		ResponseCode;
	@SerializedName("ResponseMsg")
	@Expose
	public String		ResponseMsg;
	/**
	 * Read as a list of strings, not a single id, so callers pick an element.
	 */
	@SerializedName("pinnacleTransactionId")
	@Expose
	public ArrayList<String> pinnacleTransactionId;


}
