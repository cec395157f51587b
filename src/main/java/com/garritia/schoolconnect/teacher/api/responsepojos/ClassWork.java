/*
 * Maps one class-work record from JSON: its type, dates, subject, description, exam timing,
 * submission settings, and three nested lists for recipients, attachments and submitted files.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassWork {
	@Expose
	@SerializedName("classWorkTransId")
	public String classWorkTransId;
	@Expose
	@SerializedName("classWorkType")
	public String classWorkType;
	@Expose
	@SerializedName("submitStatus")
	public String submitStatus;
	@Expose
	@SerializedName("classWorkDate")
	public String classWorkDate;
	@Expose
	@SerializedName("divisionId")
	public String divisionId;
	@Expose
	@SerializedName("subject")
	public String subject;
	@Expose
	@SerializedName("examEndDate")
	public String examEndDate;
	/**
	 * Exam times arrive as separate hour and minute strings, so a reader rebuilds a time from
	 * both, such as hour "9" and minute "30" for 9:30.
	 */
	@Expose
	@SerializedName("examStartTimeHour")
	public String examStartTimeHour;
	@Expose
	@SerializedName("examEndTimeMinute")
	public String examEndTimeMinute;
	@Expose
	@SerializedName("examStartDate")
	public String examStartDate;
	@Expose
	@SerializedName("expiryDate")
	public String expiryDate;
	@Expose
	@SerializedName("examEndTimeHour")
	public String examEndTimeHour;
	@Expose
	@SerializedName("examStartTimeMinute")
	public String examStartTimeMinute;
	@Expose
	@SerializedName("description")
	public String description;
	@Expose
	@SerializedName("homeworkId")
	public String homeworkId;
	@Expose
	@SerializedName("sentByID")
	public String sentByID;
	@Expose
	@SerializedName("hwSubmitAllowed")
	public String hwSubmitAllowed;
	@Expose
	@SerializedName("senttocategory")
	public String senttocategory;
	@Expose
	@SerializedName("startDate")
	public String startDate;
	@Expose
	@SerializedName("sentDate")
	public String sentDate;
	/**
	 * A String; arithmetic needs a parse, which throws NumberFormatException on empty or
	 * non-numeric text.
	 */
	@Expose
	@SerializedName("examMaxMarks")
	public String examMaxMarks;
	@Expose
	@SerializedName("classId")
	public String classId;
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
	 * The JSON key is submitedFile exactly as spelled; each entry is a SubmittedAttachment, and
	 * the list is null when the key is absent.
	 */
	@Expose
	@SerializedName("submitedFile")
	public List<SubmittedAttachment> submitedFile;

	/**
	 * Has no Gson annotations and stays 0 unless set; CommonPojo declares ClassWorkUniqeId as a
	 * String, so copying it across needs String.valueOf.
	 */
	public int ClassWorkUniqeId;
}
