/*
 * One row of AddMarkRequest.detail. The marks and their limits are Strings, so the reader has to
 * parse any number.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class AddMarkObject {
	public String parent_id;
	public String marks;
	public String grade_comments;
	public String minMarks;
	public String maxMarks;
}
