/*
 * Gson-bound envelope of status, message and a "data" array that becomes the list of mark rows.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewMarkMainResponse implements Serializable {


	@Expose
	@SerializedName("status")
	public String status;

	@Expose
	@SerializedName("message")
	public String message;

	@Expose
	@SerializedName("data")
	public ArrayList<ViewMarkDetailObject> data;
}
