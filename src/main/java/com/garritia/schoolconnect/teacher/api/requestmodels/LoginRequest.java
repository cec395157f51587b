/*
 * Has all of OldLoginRequest's fields plus lastFetchDate, firstCall and albumId.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class LoginRequest {
    public String userName;
    public String password;
    public String deviceType;
    public String lastFetchDate;
    public String firstCall;
    public String deviceKey;
    public String appVersion;
    /**
     * Unlike OldLoginRequest, source has no default here and stays null when it is omitted.
     */
    public String source;
    public String albumId ;
}
