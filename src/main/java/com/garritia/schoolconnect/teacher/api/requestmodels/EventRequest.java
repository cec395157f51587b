package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * fromDate and toDate are free Strings, and nothing here checks that one comes before the other.
 */
public class EventRequest {
	public String pId;
	public String fromDate;
	public String toDate;
	public String instDbValue;
}
