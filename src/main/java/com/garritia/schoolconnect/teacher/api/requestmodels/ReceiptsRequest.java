/*
 * Holds pId, ssoName, ssoPass, academicYear and feesDbName, all Strings.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class ReceiptsRequest {
	public String pId;
	public String ssoName;
	public String ssoPass;
	public String academicYear;
	public String feesDbName;
}
