/*
 * Gson-bound configuration values for communication and fee settings and a parent id. Several Java
 * names differ from their upper-case JSON keys, so searching by key text finds the annotation, not
 * the field.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserConfigResult implements Serializable {
	
	@SerializedName("COMMUNICATION_PARENT")
	@Expose
	public String COMMUNICATION_PARENT;
	@SerializedName("FEE_BIFURCATION")
	@Expose
	public String feeBifurcation;
	@SerializedName("PREV_YEAR_FEES")
	@Expose
	public String previousYearFees;
	@SerializedName("FEE_BIFURCATION_GROUP_NAME")
	@Expose
	public String feeBifurcationGroupName;
	@SerializedName("ONLINE_FEE_MESSAGE")
	@Expose
	public String onlineFeesMessage;
	/**
	 * Kept as text; callers must compare the string because nothing here converts it to a flag.
	 */
	@SerializedName("ONLINE_FEE")
	@Expose
	public String onlineFees;
	@SerializedName("PENDING_FEE")
	@Expose
	public String pendingFees;
	@SerializedName("COMMUNICATION_TEACHER")
	@Expose
	public String COMMUNICATION_TEACHER;
	@SerializedName("PARENT_ID")
	@Expose
	public String parentID;
}
