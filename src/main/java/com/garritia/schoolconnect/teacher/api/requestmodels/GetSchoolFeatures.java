/*
 * Holds a single instDbValue String, null unless set.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class GetSchoolFeatures {
    public String instDbValue;
}
