package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Has LoginRequest's fields minus lastFetchDate, firstCall and albumId.
 */
public class OldLoginRequest {
    public String userName;
    public String password;
    public String deviceType;
    public String deviceKey;
    public String appVersion;
    /**
     * source starts as "TEACHER", so it holds that value unless something overwrites it.
     */
    public String source = "TEACHER";
}
