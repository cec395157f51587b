/*
 * Callback for a tapped chat list entry, handed that entry's ChatListObject.
 */
package com.garritia.schoolconnect.teacher;

import com.garritia.schoolconnect.teacher.api.responsepojos.ChatListObject;

public interface OnChatItemClickListener {

    void onItemClick(ChatListObject res);

}
