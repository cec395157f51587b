/*
 * Gson-bound envelope of status, message and a "data" array whose entries become report link
 * objects.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportLinkInfoResponse {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public ArrayList<ReportLinkObject> data;
}
