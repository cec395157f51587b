/*
 * Holds only a StatusObject read from the "status" key.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNewChatResponse {

    @SerializedName("status")
    @Expose
    public StatusObject status;
}
