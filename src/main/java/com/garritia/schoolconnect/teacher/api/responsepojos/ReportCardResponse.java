/*
 * Top-level Gson result holding a response code, a message and the performance cards list read
 * from "performanceCards".
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportCardResponse implements Serializable{
	@SerializedName("ResponseCode")
	@Expose
	public String		ResponseCode;
	@SerializedName("ResponseMsg")
	@Expose
	public String		ResponseMsg;
	@SerializedName("performanceCards")
	@Expose
	public ArrayList<ReportCardObject> performanceCards;

}
