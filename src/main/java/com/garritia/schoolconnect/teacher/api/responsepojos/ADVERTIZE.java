/*
 * Holds five string values that Gson reads from the JSON keys of the same names. It has only
 * String fields and is Serializable, so a whole instance can go through Java serialization.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ADVERTIZE implements Serializable {
	@Expose
	@SerializedName("popupStat")
	public String popupStat;
	@Expose
	@SerializedName("popupDesc")
	public String popupDesc;
	@Expose
	@SerializedName("hyperLink")
	public String hyperLink;
	@Expose
	@SerializedName("hyperLinkStat")
	public String hyperLinkStat;
	@Expose
	@SerializedName("bannerImg")
	public String bannerImg;
}
