package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Month and year are separate Strings, and nothing here checks their range or format.
 */
public class AttendanceRequest {
	public String pId;
	public String month;
	public String year;
	public String instDbValue;
}
