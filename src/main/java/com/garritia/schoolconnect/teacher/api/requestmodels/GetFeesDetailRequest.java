/*
 * Shares academicYear, admissionType, localhostProp, configProp and feesDbName with
 * FeesTransactionObjectRequest. It names the division section and adds feesEntryType.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class GetFeesDetailRequest {
	public String pId;
	public String className;
	public String section;
	public String academicYear;
	public String admissionType;
	public String localhostProp;
	public String configProp;
	public String feesDbName;
	public String feesEntryType;

}
