package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.d.d_2;
import com.chuanglan.shanyan_sdk.d.e_2;
import com.chuanglan.shanyan_sdk.d.g;
import com.chuanglan.shanyan_sdk.d.h;
import com.chuanglan.shanyan_sdk.e.b_2;

/**
 * Stand-in for the one-key login manager (call-site names). Start-up succeeds (1022), but this
 * device has no carrier to read the phone number from, so the number pre-fetch and the auth page
 * report failure and the app goes on with its other ways to log in.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private b_2 theme;
    private com.chuanglan.shanyan_sdk.d.a_2 actionListener;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, e_2 listener) {
        listener.getInitStatus(1022, "初始化成功");
    }

    public void a(d_2 listener) {
        listener.getPhoneInfoStatus(1023, "未检测到运营商网络");
    }

    public void a(b_2 theme) {
        this.theme = theme;
    }

    public void a(com.chuanglan.shanyan_sdk.d.a_2 listener) {
        this.actionListener = listener;
    }

    public void a(boolean finishOnSuccess, h openListener, g loginListener) {
        openListener.getOpenLoginAuthStatus(1023, "未检测到运营商网络");
    }

    /** Closes the auth page; none is open in this stand-in. */
    public void b() {
    }
}
