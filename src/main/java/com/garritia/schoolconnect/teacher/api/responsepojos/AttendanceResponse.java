/*
 * Holds a list of AttendanceObject entries together with month and year strings, lastEntryDate,
 * and the ResponseCode and ResponseMsg pair also found in CommonResponse.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceResponse implements Serializable {
	/**
	 * Null when the key is absent, so check it before iterating.
	 */
	@Expose
	@SerializedName("attendance")
	public ArrayList<AttendanceObject> attendance;
	@Expose
	@SerializedName("month")
	public String month;
	@Expose
	@SerializedName("year")
	public String year;
	@Expose
	@SerializedName("ResponseMsg")
	public String ResponseMsg;
	@Expose
	@SerializedName("ResponseCode")
	public String ResponseCode;
	@Expose
	@SerializedName("lastEntryDate")
	public String lastEntryDate;
}
