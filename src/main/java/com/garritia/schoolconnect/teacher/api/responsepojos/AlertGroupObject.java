/*
 * Pairs a group id with its group name, both set once through the constructor.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

public class AlertGroupObject {
    public String groupId;
    public String groupName;

    public AlertGroupObject(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
