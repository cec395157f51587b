/*
 * Shares its targeting fields with SubmitAlertRequest and carries subject, discription and file
 * fields instead of alert text and an image.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

public class SubmitCircularRequest {
	public String adminLevel;
	public String pId;
	public String className;
	public String divName;
	public String groupId;
	public String groupName;
	public ArrayList<String> parentId;
	public ArrayList<String> teacherId;
	public String custGroupId;
	public String custGroupName;
	public String subject;
	public String discription;
	public String language;
	public String fileExt;
	/**
	 * file is a String, so whatever it carries travels as text next to fileName and fileExt.
	 */
	public String file;
	public String fileName;
    public String instDbValue;
    public ArrayList<String> classDivList;
}
