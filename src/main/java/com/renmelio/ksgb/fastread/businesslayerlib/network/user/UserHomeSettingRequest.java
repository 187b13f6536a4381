/*
 * Holds one flag string on top of BaseRequestParams. It is null until setFlag is called, and the
 * getter returns it unchanged.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.user;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * Privacy setting of the user space.
 */
public class UserHomeSettingRequest extends BaseRequestParams {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
