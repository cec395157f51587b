/*
 * Gson-bound pair of a status object and the nested user configuration result.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserConfigResponse implements Serializable{
	
	@SerializedName("status")
	@Expose
	public HDFCResponse status;
	@SerializedName("result")
	@Expose
	public UserConfigResult result;

}
