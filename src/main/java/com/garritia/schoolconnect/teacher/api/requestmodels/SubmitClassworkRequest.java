package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * Holds every field of SubmitLectureRequest plus maxMarks, hwSubmitAllowed, examStartDate and
 * examEndDate, all Strings.
 */
public class SubmitClassworkRequest {
	public String pId;
	public String className;
	public String divName;
	public String groupId;
	public String groupName;
	public ArrayList<String> parentId;
	public ArrayList<String> teacherId;
	public String custGroupId;
	public String custGroupName;
	public String teacherName;
	public String classWorkType;
	public String subject;
	public String homeWorkDate;
	public String homeWorkDesc;
	/**
	 * maxMarks and hwSubmitAllowed are text, so the reader has to parse the limit and the flag.
	 */
	public String maxMarks;
	public String hwSubmitAllowed;
	public String language;
	public String fileExt;
	public String file;
	public String fileName;
	/**
	 * classDivList holds plain Strings while classDivisionList holds ClassDivObject pairs, so one
	 * class and division choice can arrive in either form.
	 */
	public ArrayList<String> classDivList;
	public ArrayList<ClassDivObject> classDivisionList;
	public String adminLevel;
	public String instDbValue;
	public String examStartDate;
	public String examEndDate;
}
