/*
 * Gson-bound profile of the logged-in user, with names, class, institute, login state, update
 * hints and nested access, app access and advert objects. Only isAdminOrPrincipal computes
 * anything, and it uses only teacherType.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserObject implements Serializable {

    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("pName")
    @Expose
    public String pName;
    @SerializedName("divName")
    @Expose
    public String divName;
    @SerializedName("studentName")
    @Expose
    public String studentName;
    @SerializedName("className")
    @Expose
    public String className;
    @SerializedName("instName")
    @Expose
    public String instName;
    @SerializedName("loginStatus")
    @Expose
    public String loginStatus;
    @SerializedName("pId")
    @Expose
    public String pId;
    @SerializedName("lastLogin")
    @Expose
    public String lastLogin;
    @SerializedName("instDbValue")
    @Expose
    public String instDbValue;
    @SerializedName("logoPath")
    @Expose
    public String logoPath;
    @SerializedName("adminFlag")
    @Expose
    public String adminFlag;
    @SerializedName("teacherType")
    @Expose
    public String teacherType;
    @SerializedName("adminLevel")
    @Expose
    public String adminLevel;
    @SerializedName("forceUpdate")
    @Expose
    public String forceUpdate;
    @SerializedName("playStoreAppVersion")
    @Expose
    public String playStoreAppVersion;
    /**
     * Nested objects remain null when their key is absent, so check them before reading their
     * fields.
     */
    @SerializedName("APP_ACCESS")
    @Expose
    public AppAccessObject APP_ACCESS;

    @SerializedName("ACCESS")
    @Expose
    public UserAccessObject ACCESS;

    @SerializedName("ADVERTIZE")
    @Expose
    public ADVERTIZE ADVERTIZE;

    /**
     * True only when teacherType equals "A" or "P", ignoring case: "p" gives true, while "T", "AP"
     * or null give false.
     */
    public boolean isAdminOrPrincipal() {
        return (teacherType != null && (teacherType.compareToIgnoreCase("A") == 0 || teacherType.compareToIgnoreCase("P") == 0));
    }
}
