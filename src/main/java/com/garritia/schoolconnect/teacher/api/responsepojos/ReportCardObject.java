/*
 * Gson-bound record for one exam's performance card, with class and division names, exam dates and
 * id, and a nested list of card files built from the "reportCard" array.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportCardObject {
	@SerializedName("endDate")
	@Expose
	public String endDate;
	@SerializedName("className")
	@Expose
	public String className;
	@SerializedName("divName")
	@Expose
	public String divName;
	@SerializedName("reportCard")
	@Expose
	public ArrayList<ReportCardInnerObject> reportCard;
	@SerializedName("examName")
	@Expose
	public String examName;
	/**
	 * The key must match the JSON spelling exactly; changing it stops Gson from filling this
	 * field.
	 */
	@SerializedName("starDate")
	@Expose
	public String starDate;
	@SerializedName("examId")
	@Expose
	public String examId;


}
