/*
 * Maps one message inside a conversation, carrying TECH_FIRST_NAME, TECH_LAST_NAME, the message
 * text and ids that include ORG_COMMUNICATION_MASTER_ID, a key the header also carries.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatDetailObject {
	@Expose
	@SerializedName("CREATED_TIMESTAMP")
	public String CREATED_TIMESTAMP;
	@Expose
	@SerializedName("TITLE")
	public String TITLE;
	@Expose
	@SerializedName("TECH_LAST_NAME")
	public String TECH_LAST_NAME;
	@Expose
	@SerializedName("SrNo")
	public Long SrNo;
	@Expose
	@SerializedName("ORG_COMMUNICATION_MASTER_ID")
	public String ORG_COMMUNICATION_MASTER_ID;
	@Expose
	@SerializedName("IS_ACTIVE")
	public String IS_ACTIVE;
	/**
	 * The JSON key is spelled MESSSGE and is matched character for character, so the annotation
	 * string must keep that spelling.
	 */
	@Expose
	@SerializedName("MESSSGE")
	public String MESSSGE;
	@Expose
	@SerializedName("TECH_FIRST_NAME")
	public String TECH_FIRST_NAME;
	@Expose
	@SerializedName("ORG_COMMUNICATION_DETAIL_ID")
	public String ORG_COMMUNICATION_DETAIL_ID;
	@Expose
	@SerializedName("TEACHER_ID")
	public String TEACHER_ID;
}
