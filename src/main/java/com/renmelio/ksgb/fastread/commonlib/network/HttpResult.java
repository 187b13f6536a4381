package com.renmelio.ksgb.fastread.commonlib.network;

/**
 * Envelope of the servers' answers: code 1 is success, message tells why not, source is the data.
 */
public class HttpResult<T> {

    public static final int SUCCESS = 1;

    public int code;

    public String message;

    public T source;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getSource() {
        return source;
    }
}
