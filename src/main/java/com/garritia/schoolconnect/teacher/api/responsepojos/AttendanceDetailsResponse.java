/*
 * Wraps a status, a message and a data array whose elements Gson builds as
 * AttendanceInfoDetailsObject; an absent data key leaves the list null.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceDetailsResponse {
	@Expose
	@SerializedName("status")
	public String status;
	@Expose
	@SerializedName("message")
	public String message;
	@Expose
	@SerializedName("data")
	public ArrayList<AttendanceInfoDetailsObject> data;
}
