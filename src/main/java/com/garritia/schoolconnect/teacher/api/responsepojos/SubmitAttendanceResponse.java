/*
 * The "status" key holds a nested object, not a plain string.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitAttendanceResponse {
	@SerializedName("status")
	@Expose
	public SubmitAttendanceObject status;
	
}
