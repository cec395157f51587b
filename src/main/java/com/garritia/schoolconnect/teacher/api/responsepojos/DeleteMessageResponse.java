/*
 * Gson maps a JSON reply holding a nested "status" object and a "message" string onto these two
 * public fields.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteMessageResponse implements Serializable {

    @SerializedName("status")
    @Expose
    public StatusObject status;

    @SerializedName("message")
    @Expose
    public String message;
}
