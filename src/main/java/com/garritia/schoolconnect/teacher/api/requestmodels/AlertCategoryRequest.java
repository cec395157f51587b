/*
 * Holds adminLevel, pId and instDbValue, which the other alert requests repeat and add to.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class AlertCategoryRequest {
	public String adminLevel;
	public String pId;
	public String instDbValue;
}
