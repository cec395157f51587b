/*
 * Receives a response code and message, plus an "eventList" array whose elements Gson turns into
 * EventObject instances.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventResponse implements Serializable {


    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    /**
     * Null when the key is absent, and an empty list when the server sends [].
     */
    @SerializedName("eventList")
    @Expose
    public ArrayList<EventObject> eventList;

}
