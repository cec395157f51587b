/*
 * Holds one event entry, with every value kept as text, including the two dates.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventObject {

    @SerializedName("eventId")
    @Expose
    public String eventId;

    @SerializedName("eventName")
    @Expose
    public String eventName;

    @SerializedName("eventType")
    @Expose
    public String eventType;

    @SerializedName("eventNote")
    @Expose
    public String eventNote;

    /**
     * fromDate and toDate keep the server's strings as sent. No date parsing happens here, so
     * callers must parse them before comparing or sorting.
     */
    @SerializedName("fromDate")
    @Expose
    public String fromDate;

    @SerializedName("toDate")
    @Expose
    public String toDate;

}
