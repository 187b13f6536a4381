package com.renmelio.ksgb.fastread.doudou.common.net.bean;

/**
 * The status block of a response. The meaning of code is set by the server.
 */
public class StatusBean {

    public int code;
    public String msg;

    @Override
    public String toString() {
        return "StatusBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
