/*
 * Message-center contract served through ARouter: callers register IDisposeMessage receivers, feed
 * raw message strings to onReceiveMessageData, query hasUnreadMsg, and toggle the push
 * subscription with setPushTag.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;

/**
 * @description 和消息中心相关功能
 */
public interface IMessageService extends IProvider {

    void initConfig();
    
    /**
     * register and unregister take the same IDisposeMessage type, so a receiver added here can be
     * passed back to unregister.
     */
    void register(IDisposeMessage jPushMessageReceiver);

    void unregister(IDisposeMessage jPushMessageReceiver);

    void onReceiveMessageData(String message);

    void handleMessageTabJump();

    /**
     * 是否有未读消息
     */
    boolean hasUnreadMsg();


    /**
     * 设置推送订阅标记
     */
    void setPushTag(boolean isAdd);

}
