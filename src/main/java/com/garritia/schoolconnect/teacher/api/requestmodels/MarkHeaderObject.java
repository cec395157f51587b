package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Holds examID, examSubID and subject as Strings and serves as the header of AddMarkRequest.
 */
public class MarkHeaderObject {
	public String examID;
	public String examSubID;
	public String subject;
}
