/*
 * Here the status key holds a nested object parsed as CheckAttendanceObject, not a plain string.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAttendanceResponse {
	@Expose
	@SerializedName("status")
	public CheckAttendanceObject status;
}
