/*
 * Has the alert base fields plus className and divisionName, with no group fields.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class AlertStudentRequest {
	public String adminLevel;
	public String pId;
	public String className;
	public String divisionName;
	public String instDbValue;
}
