/*
 * Has the AlertCategoryRequest fields plus groupName and groupId, all Strings that are null until
 * set.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class AlertDetailRequest {
	public String adminLevel;
	public String pId;
	public String groupName;
	public String groupId;
	public String instDbValue;
}
