package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Holds classWorkId and instDbValue. SubmitExamMarkRequest uses the same classWorkId field.
 */
public class ViewSubmissionRequest {
	public String classWorkId;
	public String instDbValue;
}
