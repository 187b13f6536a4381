package com.renmelio.novel.fastread.doudou.module.message.data;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import java.util.List;

/** Reads (and marks read) the likes of the user's comments (msg_type 1) kept for a user. */
public class LikeLoader {
    private final String mUserId;

    public LikeLoader(String userId) {
        mUserId = userId;
    }

    public List<MessageBean> queryMessages() {
        MMKVDefaultManager.getInstance().setMsgUnreadCount(MessageDispatcher.unreadKey(1), 0);
        return MessageDispatcher.getInstance().getStore().query(mUserId, 1);
    }
}
