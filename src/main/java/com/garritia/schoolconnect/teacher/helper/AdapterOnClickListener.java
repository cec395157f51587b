package com.garritia.schoolconnect.teacher.helper;

/**
 * Told by the feed adapter when the user asks to delete one of his own messages.
 */
public interface AdapterOnClickListener {
    void onDelete(String messageId, String type);
}
