/*
 * Holds one message string, set when constructed and read through getMessage or the public field.
 */
package com.garritia.schoolconnect.teacher.helper;

public class MessageEvent {
    public String mMessage;

    public MessageEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
