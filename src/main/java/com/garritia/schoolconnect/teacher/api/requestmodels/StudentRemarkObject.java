package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * Holds db and examID with a list of RemarkObject rows.
 */
public class StudentRemarkObject {
	public String db;
	public String examID;
	public ArrayList<RemarkObject> detail;
}
