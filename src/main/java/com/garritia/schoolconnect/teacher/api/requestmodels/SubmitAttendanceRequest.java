/*
 * absentRollNos and lateRollNos each hold many roll numbers in one String, so whoever builds and
 * reads them must agree on the separator.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class SubmitAttendanceRequest {
	public String pId;
	public String absentRollNos;
	public String lateRollNos;
	public String className;
	public String divName;
	public String attendanceDate;
	public String instDbValue;
	public String type;
	public String instName;
}
