package com.renmelio.novel.fastread.doudou.module.message.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.novel.fastread.doudou.module.message.data.MessageDispatcher;

/**
 * The message module's service for home and the other modules: pushed messages go through the
 * dispatcher to the registered receivers, and the message centre opens at the newest unread kind.
 */
@Route(path = "/message/service")
public class MessageServiceImpl implements IMessageService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initConfig() {
        MessageDispatcher.getInstance().getStore();
    }

    @Override
    public void register(IDisposeMessage receiver) {
        MessageDispatcher.getInstance().register(receiver);
    }

    @Override
    public void unregister(IDisposeMessage receiver) {
        MessageDispatcher.getInstance().unregister(receiver);
    }

    @Override
    public void onReceiveMessageData(String message) {
        MessageDispatcher.getInstance().dispatch(message);
    }

    /** Opens the message centre at the kind of the newest unread message (likes when all are read). */
    @Override
    public void handleMessageTabJump() {
        int type = MessageDispatcher.getInstance().getStore().unreadType(UserUtils.getUserId());
        ARouterUtils.toActivity("/message/center", "pos", type == 2 ? 1 : type == 3 ? 2 : 0);
    }

    @Override
    public boolean hasUnreadMsg() {
        MMKVDefaultManager manager = MMKVDefaultManager.getInstance();
        return manager.getMsgUnreadCount("like") + manager.getMsgUnreadCount("reply") + manager.getMsgUnreadCount("notify") > 0;
    }

    /** Push tags live in the push SDK, which this build replaces by a stand-in: nothing to subscribe to. */
    @Override
    public void setPushTag(boolean isAdd) {
    }
}
