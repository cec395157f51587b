package com.garritia.schoolconnect.teacher.helper;

/**
 * Upload status callback that easyFTP keeps; it calls nothing on it yet.
 */
public interface GetUploadStatus {
}
