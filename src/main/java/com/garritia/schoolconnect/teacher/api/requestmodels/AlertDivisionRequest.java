/*
 * Has the alert base fields plus className and both group fields, but no divisionName, unlike
 * AlertStudentRequest.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class AlertDivisionRequest {
	public String adminLevel;
	public String pId;
	public String className;
	public String groupId;
	public String groupName;
	public String instDbValue;
}
