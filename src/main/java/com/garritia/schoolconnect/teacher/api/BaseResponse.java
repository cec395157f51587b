/*
 * Generic envelope holding a payload of type T with Status and Message strings, exposed through
 * plain getters and setters. Nothing here ties Status to whether ResponseData is set.
 */
package com.garritia.schoolconnect.teacher.api;

public class BaseResponse<T> {

    T ResponseData;
    String Status;
    String Message;

    public T getResponseData() {
        return ResponseData;
    }

    public void setResponseData(T responseData) {
        ResponseData = responseData;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
