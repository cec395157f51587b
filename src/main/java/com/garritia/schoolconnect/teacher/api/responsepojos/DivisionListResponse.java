/*
 * Gson fills divisionList from a JSON array of strings. A missing key leaves it null, and [] gives
 * an empty list.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DivisionListResponse {

    @SerializedName("divisionList")
    @Expose
    public ArrayList<String> divisionList;
}
