/*
 * Has AlertCategoryRequest's three fields plus className.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class DivisionListRequest {
	public String adminLevel;
	public String pId;
	public String className;
	public String instDbValue;
}
