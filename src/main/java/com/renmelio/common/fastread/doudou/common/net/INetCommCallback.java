/*
 * Callback that receives either a typed response or an error code with its message.
 */
package com.renmelio.common.fastread.doudou.common.net;

public interface INetCommCallback<T> {
    void onResponse(T response);

    void onError(int errcode, String msg);

}
