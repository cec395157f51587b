/*
 * Holds one file's position, URL, data, name and type (default "Other").
 */
package com.garritia.schoolconnect.teacher;

public class FileDetail {
    public int position;
    public String url, data, fileName;
    public String type = "Other";
}
