package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * Shares its targeting fields with SubmitCircularRequest. Where the circular carries subject and
 * file fields, this adds selectText, sentVia and image.
 */
public class SubmitAlertRequest {
	public String adminLevel;
	public String pId;
	public String className;
	public String divName;
	public String groupId;
	public String groupName;
	/**
	 * Targets can be given as the parentId and teacherId lists, as the custom group fields or as
	 * classDivList, each in a separate field.
	 */
	public ArrayList<String> parentId;
	public ArrayList<String> teacherId;
	public String custGroupId;
	public String custGroupName;
	public String selectText;
	public String discription;
	public String sentVia;
	public String language;
	public String image;
	public String instDbValue;
    public ArrayList<String> classDivList;
}
