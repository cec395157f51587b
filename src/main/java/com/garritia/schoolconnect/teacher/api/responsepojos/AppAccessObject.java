/*
 * Maps three string settings from JSON, one of them keyed Performance_Edit_Marks_Locking. With
 * only String fields it is Serializable, so it can be stored or passed whole.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppAccessObject implements Serializable{
	@Expose
	@SerializedName("Performance_Edit_Marks_Locking")
	public String Performance_Edit_Marks_Locking;
	@Expose
	@SerializedName("myClassInfo")
	public String myClassInfo;
	@Expose
	@SerializedName("schoolType")
	public String schoolType;
}
