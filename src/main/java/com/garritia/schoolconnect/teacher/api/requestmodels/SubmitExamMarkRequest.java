/*
 * Names one classWorkId with marksScored, maxMarks and remarks, all Strings.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class SubmitExamMarkRequest {
	public String pId;
	public String classWorkId;
	public String marksScored;
	public String remarks;
	public String maxMarks;
	public String instDbValue;
}
