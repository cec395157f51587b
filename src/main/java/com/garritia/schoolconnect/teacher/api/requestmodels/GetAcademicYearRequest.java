/*
 * Holds just pId and feesDbName, both Strings.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class GetAcademicYearRequest {
	public String pId;
	public String feesDbName;
}
