/*
 * Maps the header of a conversation record, using the same 21 upper-case keys as ChatListObject.
 * ChatDetailResultObject pairs one header with its list of ChatDetailObject messages.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatDetailHeaderObject {
	/**
	 * Keys are matched to the JSON exactly, case included, so this field will not pick up a
	 * lower-case rolecode key.
	 */
	@Expose
	@SerializedName("ROLE_CODE")
	public String ROLE_CODE;
	/**
	 * Timestamps stay as raw strings; no date parsing happens here, so any formatting is left to
	 * whoever reads them.
	 */
	@Expose
	@SerializedName("CREATED_TIMESTAMP")
	public String CREATED_TIMESTAMP;
	@Expose
	@SerializedName("SUB_ID")
	public String SUB_ID;
	@Expose
	@SerializedName("ROLE_NAME")
	public String ROLE_NAME;
	@Expose
	@SerializedName("CLASS")
	public String CLASS;
	/**
	 * A boxed Long, so an absent or null SrNo stays null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("SrNo")
	public Long SrNo;
	@Expose
	@SerializedName("STARTED_BY_PARENT")
	public String STARTED_BY_PARENT;
	@Expose
	@SerializedName("ORG_COMMUNICATION_MASTER_ID")
	public String ORG_COMMUNICATION_MASTER_ID;
	@Expose
	@SerializedName("IS_ACTIVE")
	public String IS_ACTIVE;
	@Expose
	@SerializedName("DIVISION_ID")
	public String DIVISION_ID;
	@Expose
	@SerializedName("ORG_TEACHER_CLASS_DETAILS_ID")
	public String ORG_TEACHER_CLASS_DETAILS_ID;
	@Expose
	@SerializedName("PARENT_ID")
	public String PARENT_ID;
	@Expose
	@SerializedName("STUD_LAST_NAME")
	public String STUD_LAST_NAME;
	@Expose
	@SerializedName("DIVISION")
	public String DIVISION;
	@Expose
	@SerializedName("ORG_TEACHER_ROLE_ID")
	public String ORG_TEACHER_ROLE_ID;
	@Expose
	@SerializedName("SECTION_NAME")
	public String SECTION_NAME;
	@Expose
	@SerializedName("MESSAGE_SUB")
	public String MESSAGE_SUB;
	@Expose
	@SerializedName("UPDATED_TIMESTAMP")
	public String UPDATED_TIMESTAMP;
	@Expose
	@SerializedName("MESSAGE_DETAIL")
	public String MESSAGE_DETAIL;
	@Expose
	@SerializedName("CLASS_ID")
	public String CLASS_ID;
	@Expose
	@SerializedName("STUD_FIRST_NAME")
	public String STUD_FIRST_NAME;
}
