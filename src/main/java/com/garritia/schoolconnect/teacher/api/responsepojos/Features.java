/*
 * Reads a flat object of nine upper-case keys, each as a String. The values are not interpreted
 * here, so any comparison against them happens in calling code.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features{
    /**
     * A key missing from the JSON leaves its field null, so callers must treat null apart from any
     * expected value.
     */
    @SerializedName("TRANSPORT")
    @Expose
    public String TRANSPORT;
    @SerializedName("LOGOUT")
    @Expose
    public String LOGOUT;
    @SerializedName("CONTACT_US")
    @Expose
    public String CONTACT_US;
    @SerializedName("ATTENDANCE")
    @Expose
    public String ATTENDANCE;
    @SerializedName("PAY_FEES")
    @Expose
    public String PAY_FEES;
    @SerializedName("PERSONAL_INFO")
    @Expose
    public String PERSONAL_INFO;
    @SerializedName("PROGRESS_REPORT")
    @Expose
    public String PROGRESS_REPORT;
    @SerializedName("EVENT_CAL")
    @Expose
    public String EVENT_CAL;
    @SerializedName("ADD_CHILD")
    @Expose
    public String ADD_CHILD;
}
