/*
 * Wraps the divisionList JSON array of strings; Gson leaves the field null, not empty, when the
 * key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertDivisionResponse {
	@Expose
	@SerializedName("divisionList")
	public ArrayList<String> divisionList;
}
