package com.renmelio.novel.fastread.doudou.module.message.data;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import java.util.List;

/** Reads (and marks read) the replies to the user's comments (msg_type 2) kept for a user. */
public class ReplyLoader {
    private final String mUserId;

    public ReplyLoader(String userId) {
        mUserId = userId;
    }

    public List<MessageBean> queryMessages() {
        MMKVDefaultManager.getInstance().setMsgUnreadCount(MessageDispatcher.unreadKey(2), 0);
        return MessageDispatcher.getInstance().getStore().query(mUserId, 2);
    }
}
