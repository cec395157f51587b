/*
 * Wraps a status, a message and a data array; each data element is parsed as ExamRemarkObject.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceInfoResponse {
	@Expose
	@SerializedName("status")
	public String status;
	@Expose
	@SerializedName("message")
	public String message;
	@Expose
	@SerializedName("data")
	public ArrayList<ExamRemarkObject> data;
}
