/*
 * Maps one entry with date, status and day strings, as held in AttendanceResponse's attendance
 * list.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceObject {
	@Expose
	@SerializedName("date")
	public String date;
	@Expose
	@SerializedName("status")
	public String status;
	@Expose
	@SerializedName("day")
	public String day;
}
