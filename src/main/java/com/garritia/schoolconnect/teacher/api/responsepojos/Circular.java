/*
 * Maps one circular record with subject, description, dates, sender and nested recipient and
 * attachment lists; attachments use AttachmentOther, which reads its location from filePath.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Circular {
	@Expose
	@SerializedName("subject")
	public String subject;
	@Expose
	@SerializedName("circularTransId")
	public String circularTransId;
	@Expose
	@SerializedName("expiryDate")
	public String expiryDate;
	@Expose
	@SerializedName("description")
	public String description;
	@Expose
	@SerializedName("sentByID")
	public String sentByID;
	@Expose
	@SerializedName("startDate")
	public String startDate;
	@Expose
	@SerializedName("sentDate")
	public String sentDate;
	@Expose
	@SerializedName("senttocategory")
	public String senttocategory;
	@Expose
	@SerializedName("senderName")
	public String senderName;
    @Expose
    @SerializedName("sentto")
    public List<SentToData> sentto;
	@Expose
    @SerializedName("attachments")
    public List<AttachmentOther> attachments;

	/**
	 * Not bound to a serialized key: when unannotated fields are excluded Gson skips it and it
	 * stays 0, and otherwise it is matched to a CircularUniqeId key.
	 */
	public int CircularUniqeId;

}
