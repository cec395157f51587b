/*
 * Maps holiday fields, an entry status and two string lists, lateList and absentList, read from
 * the object under CheckAttendanceResponse's status key.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckAttendanceObject {
	@Expose
	@SerializedName("holidayText")
	public String holidayText;
	@Expose
	@SerializedName("attendEntryStatus")
	public String attendEntryStatus;
	@Expose
	@SerializedName("lateList")
	public ArrayList<String> lateList;
	@Expose
	@SerializedName("absentList")
	public ArrayList<String> absentList;
	/**
	 * A String, so a JSON boolean becomes the text "true" or "false".
	 */
	@Expose
	@SerializedName("isHoliday")
	public String isHoliday;
}
