package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * A filePath and fileName pair, both Strings.
 */
public class ViewHomeWorkFiles {
    public String filePath;
    public String fileName;
}
