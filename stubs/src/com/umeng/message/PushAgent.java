// Stand-in for Umeng push (native push service, can't run here): no push channel, so register
// answers onFailure; the handlers are kept for messages handed in by dispatch().
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void onAppStart() { }

    public void setNotificationPlaySound(int mode) { }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /** Delivers a custom message as the push channel would. */
    public void dispatch(UMessage message) {
        if (mMessageHandler != null) mMessageHandler.dealWithCustomMessage(mContext, message);
    }
}
