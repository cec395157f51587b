package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * A parentID with its remarks text, one row of StudentRemarkObject.detail.
 */
public class RemarkObject {
	public String parentID;
	public String remarks;
}
