package com.chuanglan.shanyan_sdk.d;

/** Stand-in for the one-key login SDK's listener of the protocol check box and other auth-page actions (call-site name). */
public interface a_2 {
    void ActionListner(int type, int code, String result);
}
