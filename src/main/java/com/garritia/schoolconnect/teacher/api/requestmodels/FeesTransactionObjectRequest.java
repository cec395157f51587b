/*
 * One fees transaction that holds a FeesDetailsObjectRequest list. Both fees wrapper requests
 * carry lists of these.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

public class FeesTransactionObjectRequest {
	public String pId;
	public String feesDate;
	public String className;
	public String divisionName;
	public String academicYear;
	public String admissionType;
	/**
	 * localhostProp, configProp and feesDbName also appear by the same names in
	 * GetFeesDetailRequest.
	 */
	public String localhostProp;
	public String configProp;
	public String feesDbName;
	public ArrayList<FeesDetailsObjectRequest> feesDetails;
}
