/*
 * Receives a text status and message, plus a "data" array turned into HolidayObject elements. The
 * list is null when the key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HolidayMainResponse implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public ArrayList<HolidayObject> data;


}
