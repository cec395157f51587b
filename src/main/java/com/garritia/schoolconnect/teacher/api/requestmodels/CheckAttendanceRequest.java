package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Has the same pId, className, divName, attendanceDate and instDbValue as SubmitAttendanceRequest,
 * without its roll-number fields.
 */
public class CheckAttendanceRequest {
	public String pId;
	public String className;
	public String divName;
	public String attendanceDate;
	public String instDbValue;
}
