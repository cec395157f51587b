/*
 * Maps an "enabled" string and a "message" string. "enabled" stays text and is never turned into a
 * boolean here.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeesEnabledForClass {

    @SerializedName("enabled")
    @Expose
    public String enabled;

    @SerializedName("message")
    @Expose
    public String message;
}
