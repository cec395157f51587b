/*
 * Maps a JSON object holding a group id, a group name and a list of class strings; a missing
 * classList key leaves the list null.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertDetailResponse {
	@Expose
	@SerializedName("groupName")
	public String groupName;
	@Expose
	@SerializedName("classList")
    public ArrayList<String> classList;
	@Expose
	@SerializedName("groupId")
	public String groupId;
}
