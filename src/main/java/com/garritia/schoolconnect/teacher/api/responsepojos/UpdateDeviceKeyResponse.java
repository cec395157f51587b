/*
 * Gson-bound response holding only a response code and message, both kept as text.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateDeviceKeyResponse  implements Serializable{
	
	@SerializedName("ResponseCode")
	@Expose
	public String		ResponseCode;
	@SerializedName("ResponseMsg")
	@Expose
	public String		ResponseMsg;
}
