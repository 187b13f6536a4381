package com.chuanglan.shanyan_sdk.d;

/** Stand-in for the one-key login SDK's listener of the SDK start-up (call-site name). */
public interface e_2 {
    void getInitStatus(int code, String msg);
}
