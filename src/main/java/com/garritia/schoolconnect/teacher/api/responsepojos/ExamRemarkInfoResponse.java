/*
 * Receives a reply whose "status" is plain text rather than a StatusObject, with a message and a
 * nested ExamRemarkDataObject under "data".
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamRemarkInfoResponse {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public ExamRemarkDataObject data;

}
