/*
 * Gson-bound wrapper for the single submit status string.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitAttendanceObject {

	@SerializedName("submitStatus")
	@Expose
	public String submitStatus;

}
