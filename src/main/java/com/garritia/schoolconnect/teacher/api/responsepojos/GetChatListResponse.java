/*
 * Reads a "result" array of ChatListObject elements and a StatusObject under "status". The list is
 * null when its key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetChatListResponse {

    @SerializedName("result")
    @Expose
    public ArrayList<ChatListObject> result;
    @SerializedName("status")
    @Expose
    public StatusObject status;
}
