/*
 * Gson-bound name and path pair for one report card file inside a card entry.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCardInnerObject {

	@SerializedName("fileName")
	@Expose
	public String fileName;


	@SerializedName("filePath")
	@Expose
	public String filePath;

}
