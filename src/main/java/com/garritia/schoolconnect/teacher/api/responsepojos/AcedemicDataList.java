/*
 * Maps one JSON object with five string keys onto public fields; Gson fills each field by its
 * @SerializedName key and leaves it null when the key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcedemicDataList {
	@Expose
	@SerializedName("section")
	public String section;
	@Expose
	@SerializedName("session")
	public String session;
	@Expose
	@SerializedName("className")
	public String className;
	@Expose
	@SerializedName("divisionId")
	public String divisionId;
	@Expose
	@SerializedName("admissionType")
	public String admissionType;
}
