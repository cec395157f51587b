/*
 * Gson-bound student row for a recipient list. Every field starts as an empty string, so a key
 * absent from the JSON leaves "" rather than null.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SentToData {
	@SerializedName("studentFirstName")
	@Expose
	public String studentFirstName="";
	@SerializedName("rollNo")
	@Expose
	public String rollNo="";
	@SerializedName("division")
	@Expose
	public String division="";
	/**
	 * Mapped to "classes" because class is a reserved word in Java; the JSON key stays "class".
	 */
	@SerializedName("class")
	@Expose
	public String classes="";
	@SerializedName("studentLastName")
	@Expose
	public String studentLastName="";

}
