/*
 * Gson-bound pair of lists, attendance dates from "attendance" and holidays from "holiday",
 * sharing one entry type.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class getFilledAttendanceDateResponse {
	@SerializedName("attendance")
	@Expose
	public List<getFilledAttendanceDateObject> attendanceList;
	@SerializedName("holiday")
	@Expose
	public List<getFilledAttendanceDateObject> holidayList;
}
