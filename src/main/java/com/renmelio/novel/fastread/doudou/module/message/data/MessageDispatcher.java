/*
 * Singleton that turns pushed JSON text into a MessageBean, saves it for the current user, raises
 * that type's unread count in MMKV, and then calls each registered IDisposeMessage on the main
 * thread. The MessageStore is opened on the first getStore call. The loaders and
 * MessageServiceImpl all reach it through here, so they share one database helper. Empty text,
 * JSON that fails to parse and beans without a message_id return before anything is saved or
 * counted.
 */
package com.renmelio.novel.fastread.doudou.module.message.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Takes each pushed message (JSON text), keeps it for the current user and hands it to the
 * registered receivers on the main thread. Text that is no message is dropped.
 */
public class MessageDispatcher {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile MessageDispatcher sInstance;
    /**
     * A copy-on-write list lets dispatch iterate on the main thread while receivers register or
     * unregister; each loop sees a snapshot.
     */
    private final List<IDisposeMessage> mReceivers = new CopyOnWriteArrayList<>();
    private MessageStore mStore;

    public static MessageDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (MessageDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new MessageDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * synchronized so two first callers on different threads cannot create two helpers.
     */
    public synchronized MessageStore getStore() {
        if (mStore == null) {
            mStore = new MessageStore(Xutils.getContext());
        }
        return mStore;
    }

    public void register(IDisposeMessage receiver) {
        // null and repeat registrations are refused, so a receiver is called at most once per
        // message.
        if (receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void unregister(IDisposeMessage receiver) {
        mReceivers.remove(receiver);
    }

    /** The key the unread count of a message type is kept under: like, reply or notify. */
    static String unreadKey(int msgType) {
        // 1 maps to like and 2 to reply; 3 and any other type map to notify.
        return msgType == 1 ? "like" : msgType == 2 ? "reply" : "notify";
    }

    public void dispatch(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        MessageBean bean;
        try {
            // Gson throws a runtime exception on malformed text; such a message is dropped
            // silently.
            bean = new Gson().fromJson(data, MessageBean.class);
        } catch (RuntimeException e) {
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.message_id)) {
            return;
        }
        // The row is keyed by the current user id and message_id, so pushing the same message
        // again overwrites its row.
        getStore().save(UserUtils.getUserId(), bean);
        String type = unreadKey(bean.msg_type);
        // Adds one to the stored count for this type; for example, a reply count of 2 becomes 3.
        MMKVDefaultManager.getInstance().setMsgUnreadCount(type, MMKVDefaultManager.getInstance().getMsgUnreadCount(type) + 1);
        // Receivers refresh their UI, so the loop runs on the main thread; bean is captured by the
        // lambda.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (IDisposeMessage receiver : mReceivers) {
                receiver.diposeMessage(bean);
            }
        });
    }
}
