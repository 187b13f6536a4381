package com.chuanglan.shanyan_sdk.d;

/** Stand-in for the one-key login SDK's listener of the opening of the auth page (call-site name). */
public interface h {
    void getOpenLoginAuthStatus(int code, String msg);
}
