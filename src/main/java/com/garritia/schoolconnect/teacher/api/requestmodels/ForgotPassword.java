/*
 * Holds mobileNo, schoolCode and source, all Strings with no default, unlike
 * OldLoginRequest.source.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class ForgotPassword {
    public String mobileNo;
    public String schoolCode;
    public String source;
}
