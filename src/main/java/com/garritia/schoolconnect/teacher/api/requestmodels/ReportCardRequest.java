package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Holds className, divName and rollNo with pId and instDbValue, all kept as Strings.
 */
public class ReportCardRequest {
	public String pId;
	public String className;
	public String divName;
	public String rollNo;
	public String instDbValue;
}
