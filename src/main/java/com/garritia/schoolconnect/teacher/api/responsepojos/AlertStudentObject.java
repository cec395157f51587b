/*
 * Bundles seven string values about one student entry, filled only through the constructor.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

public class AlertStudentObject {
    public String parentId;
    public String divName;
    public String studLastName;
    public String rollNo;
    public String studFirstName;
    public String className;
    public String mobileNo;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; callers
     * must follow this exact order, with studLastName before studFirstName.
     */
    public AlertStudentObject(String parentId, String divName, String studLastName, String rollNo, String studFirstName, String className, String mobileNo) {
        this.parentId = parentId;
        this.divName = divName;
        this.studLastName = studLastName;
        this.rollNo = rollNo;
        this.studFirstName = studFirstName;
        this.className = className;
        this.mobileNo = mobileNo;
    }
}
