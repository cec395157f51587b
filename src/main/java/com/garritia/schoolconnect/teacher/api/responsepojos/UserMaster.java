package com.garritia.schoolconnect.teacher.api.responsepojos;

/**
 * Plain holder for one user's student, parent, class, school and login details. With no
 * annotations, any Gson mapping uses the field names themselves as case-sensitive keys.
 */
public class UserMaster{
	public String studentName;
	public String   parentName;
	public String  className;
	public String  divisionName;
	public String  sectionName;
	public String   rollNo;
	public String    Pass;
	public String    pId;
	public String   UserID;
	public String gender;
	public String admissionType;
	public String websiteURL;
	public String    feesEntryType;
	public String    feesDbName;
	public String    schoolName;
	public String    schoolLogo ;
	public String isFeesTC ;
	public String localhostProp ;
	public String configProp;
	public String profilePhoto ;
	public String instDbValue;
	public String ssoName ;
	public String ssoPass ;
}
