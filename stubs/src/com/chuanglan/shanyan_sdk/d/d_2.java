package com.chuanglan.shanyan_sdk.d;

/** Stand-in for the one-key login SDK's listener of the pre-fetch of the phone number (call-site name). */
public interface d_2 {
    void getPhoneInfoStatus(int code, String msg);
}
