/*
 * Combines one ChatDetailHeaderObject under header with an ArrayList of ChatDetailObject under
 * detail; either is null when its key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatDetailResultObject {
	@Expose
	@SerializedName("header")
	public ChatDetailHeaderObject header;
	@Expose
	@SerializedName("detail")
	public ArrayList<ChatDetailObject> detail;
}
