package com.chuanglan.shanyan_sdk.d;

/** Stand-in for the one-key login SDK's listener of the one-key login result (call-site name). */
public interface g {
    void getOneKeyLoginStatus(int code, String msg);
}
