/*
 * Holds pId, adminLevel and instDbValue as Strings, each null unless set.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class ClassListRequest {
	public String pId;
	public String adminLevel;
	public String instDbValue;
}
