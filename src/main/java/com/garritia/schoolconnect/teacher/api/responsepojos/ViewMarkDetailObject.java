/*
 * Gson-bound row for one student's marks in one exam subject, with class, division, exam, subject
 * and mark settings and the student's roll number and names. Marks and limits arrive as strings,
 * so comparisons against TOTAL_MARK or MIN_MARK need parsing first. Keys match case-sensitively
 * and mix styles, so each annotation must keep its exact text.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewMarkDetailObject implements Serializable {
	/**
	 * Read as an int; an absent key leaves 0, and a non-numeric value makes Gson throw during
	 * parsing.
	 */
	@SerializedName("SrNo")
	@Expose
	public int		SrNo;
	@SerializedName("CLASS_DIV_ID")
	@Expose
	public String		CLASS_DIV_ID;
	@SerializedName("DIV_NAME")
	@Expose
	public String		DIV_NAME;
	@SerializedName("EXAM_ID")
	@Expose
	public String		EXAM_ID;
	@SerializedName("CLASS_NAME")
	@Expose
	public String		CLASS_NAME;
	@SerializedName("EXAM_NAME")
	@Expose
	public String		EXAM_NAME;
	@SerializedName("PARENT_ID")
	@Expose
	public String		PARENT_ID;
	@SerializedName("EXAM_START_DATE")
	@Expose
	public String		EXAM_START_DATE;
	@SerializedName("EXAM_END_DATE")
	@Expose
	public String		EXAM_END_DATE;
	@SerializedName("ATTD_STATUS")
	@Expose
	public String		ATTD_STATUS;
	@SerializedName("EXAM_DATE")
	@Expose
	public String		EXAM_DATE;
	@SerializedName("SUBJECT")
	@Expose
	public String		SUBJECT;
	@SerializedName("EXAM_TYPE")
	@Expose
	public String		EXAM_TYPE;
	@SerializedName("MARK_TYPE")
	@Expose
	public String		MARK_TYPE;
	@SerializedName("TOTAL_MARK")
	@Expose
	public String		TOTAL_MARK;
	@SerializedName("EXAM_SUB_ID")
	@Expose
	public String		EXAM_SUB_ID;
	@SerializedName("MIN_MARK")
	@Expose
	public String		MIN_MARK;
	@SerializedName("VALID_STATUS")
	@Expose
	public String		VALID_STATUS;
	@SerializedName("ExamEnded")
	@Expose
	public String		ExamEnded;
	/**
	 * Text, not a number; parse it before comparing with MIN_MARK or TOTAL_MARK.
	 */
	@SerializedName("MARKS")
	@Expose
	public String		MARKS;
	@SerializedName("MARKS_STATUS")
	@Expose
	public String		MARKS_STATUS;
	@SerializedName("voice")
	@Expose
	public String		voice;
	@SerializedName("rollNo")
	@Expose
	public String		rollNo;
	@SerializedName("firstName")
	@Expose
	public String		firstName;
	/**
	 * Starts with a capital letter, unlike "firstName", and must stay so to match the JSON.
	 */
	@SerializedName("LastName")
	@Expose
	public String		LastName;
	

}
