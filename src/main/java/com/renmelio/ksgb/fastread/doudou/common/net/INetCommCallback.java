package com.renmelio.ksgb.fastread.doudou.common.net;

/**
 * Result of a request: the data, or an error code with its message.
 */
public interface INetCommCallback<T> {
    void onResponse(T response);

    void onError(int code, String msg);
}
