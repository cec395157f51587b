/*
 * Plain holder for one student's homework submission, with status, names, marks, remarks and the
 * submitted files list.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.garritia.schoolconnect.teacher.api.requestmodels.ViewHomeWorkFiles;

import java.util.ArrayList;

public class ViewSubmissionMainObject{
	public String submitStatus;
	public String pId;
	public String studFirstName;
	public String studLastName;
	public String rollNo;
	public String scoredMarks;
	public String maxMarks;
	public String remarks;
	public ArrayList<ViewHomeWorkFiles> files;
}
