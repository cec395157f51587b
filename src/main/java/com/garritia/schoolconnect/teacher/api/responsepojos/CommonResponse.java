/*
 * Maps the ResponseCode and ResponseMsg pair; both are strings, null when absent, and the same
 * pair also appears in AttendanceResponse.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponse implements Serializable {
	@Expose
	@SerializedName("ResponseMsg")
	public String ResponseMsg;
	@Expose
	@SerializedName("ResponseCode")
	public String ResponseCode;
}
