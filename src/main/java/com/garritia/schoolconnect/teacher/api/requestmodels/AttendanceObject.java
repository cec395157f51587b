package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * One row of StudentAttendanceObject.detail. present and working are Strings, so callers parse any
 * number.
 */
public class AttendanceObject {
	public String parentID;
	public String present;
	public String working;
}
