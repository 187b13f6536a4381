package com.renmelio.ksgb.fastread.commonlib.utils;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Handler of a toast that hands each message to the toast's own handler and drops the
 * BadTokenException that a toast shown after its window has gone throws.
 */
public class HandlerProxy extends Handler {

    private final Handler mHandler;

    public HandlerProxy(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            mHandler.handleMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }
}
