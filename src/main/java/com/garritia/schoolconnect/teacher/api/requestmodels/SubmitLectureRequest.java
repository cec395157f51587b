package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * Has the same fields as SubmitClassworkRequest, without maxMarks, hwSubmitAllowed or the exam
 * dates.
 */
public class SubmitLectureRequest {
	public String pId;
	public String className;
	public String divName;
	public String groupId;
	public String groupName;
	/**
	 * parentId and teacherId are lists of Strings, set beside the single-value groupId and
	 * custGroupId fields.
	 */
	public ArrayList<String> parentId;
	public ArrayList<String> teacherId;
	public String custGroupId;
	public String custGroupName;
	public String teacherName;
	public String classWorkType;
	public String subject;
	public String homeWorkDate;
	public String homeWorkDesc;
	public String language;
	public String fileExt;
	public String file;
	public String fileName;
	/**
	 * Like the classwork request, this accepts class and division targets either as Strings or as
	 * ClassDivObject pairs.
	 */
	public ArrayList<String> classDivList;
	public ArrayList<ClassDivObject> classDivisionList;
	public String adminLevel;
	public String instDbValue;
}
