/*
 * Returns the stored notifications (type 3) for the user given at construction. It first zeroes
 * the "notify" unread count that MessageDispatcher raises; the store query then marks those rows
 * read.
 */
package com.renmelio.novel.fastread.doudou.module.message.data;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import java.util.List;

/** Reads (and marks read) the notifications (msg_type 3) kept for a user. */
public class NotifyLoader {
    private final String mUserId;

    public NotifyLoader(String userId) {
        mUserId = userId;
    }

    public List<MessageBean> queryMessages() {
        MMKVDefaultManager.getInstance().setMsgUnreadCount(MessageDispatcher.unreadKey(3), 0);
        return MessageDispatcher.getInstance().getStore().query(mUserId, 3);
    }
}
