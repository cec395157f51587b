/*
 * Gson-bound holder for one image entry; each of its four string fields is filled from the JSON
 * key of the same name, and stays null when that key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photos {
	@SerializedName("fileType")
	@Expose
	public String fileType;
	@SerializedName("fileSize")
	@Expose
	public String fileSize;
	@SerializedName("imageLoc")
	@Expose
	public String imageLoc;
	@SerializedName("imageName")
	@Expose
	public String imageName;

}
