package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * Same shape as StudentRemarkObject, except that its detail rows are AttendanceObject.
 */
public class StudentAttendanceObject {
	public String db;
	public String examID;
	public ArrayList<AttendanceObject> detail;
}
