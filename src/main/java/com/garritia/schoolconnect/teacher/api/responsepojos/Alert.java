/*
 * Maps one alert record from JSON, including nested recipient and attachment lists, onto public
 * fields that Gson fills by key.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Alert {
	@Expose
	@SerializedName("alertTransId")
	public String alertTransId;
	@Expose
	@SerializedName("senttocategory")
	public String senttocategory;
	@Expose
	@SerializedName("sentDate")
	public String sentDate;
	@Expose
	@SerializedName("sentBy")
	public String sentBy;
	@Expose
	@SerializedName("alertMessage")
	public String alertMessage;
	@Expose
	@SerializedName("startDate")
	public String startDate;
	@Expose
	@SerializedName("expiryDate")
	public String expiryDate;
	@Expose
	@SerializedName("sentByID")
	public String sentByID;
	@Expose
	@SerializedName("sentto")
	public List<SentToData> sentto;
	/**
	 * Entries are built as Attachment, which reads its location from the fileLocation key.
	 */
	@Expose
	@SerializedName("attachments")
	public List<Attachment> attachments;

	public int alertUniqeId;
}
