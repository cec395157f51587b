package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * Holds pId, deviceKey, appVersion and deviceType, the same device fields that are also sent at
 * login.
 */
public class UpdateDeviceKeyRequest {
	public String pId;
	public String deviceKey;
	public String appVersion;
	public String deviceType;
	public String instDbValue;
}
