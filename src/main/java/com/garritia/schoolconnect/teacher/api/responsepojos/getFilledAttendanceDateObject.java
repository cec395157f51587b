/*
 * Gson-bound date entry; the "cDate" key fills date and "SrNo" arrives as text.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class getFilledAttendanceDateObject {
	@SerializedName("SrNo")
	@Expose
    public String srNo;
	@SerializedName("cDate")
	@Expose
	public String date;
}
