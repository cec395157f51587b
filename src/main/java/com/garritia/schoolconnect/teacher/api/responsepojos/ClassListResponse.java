/*
 * Wraps the classList array of strings; the field is null when the key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassListResponse {
	@Expose
	@SerializedName("classList")
	public ArrayList<String> classList;
}
