/*
 * Receives a response code and message plus "statusMsg", which is a JSON array of strings rather
 * than a single text value.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ForgotPasswordResponse implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("statusMsg")
    @Expose
    public ArrayList<String> statusMsg;
}
