/*
 * Reply status; code 0 means success to BaseResult.data and BaseObserver.onNext, and other codes
 * carry msg.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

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
