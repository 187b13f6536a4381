/*
 * Result callback: a typed payload on success, or a numeric code and message.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp;

public interface INetCommCallback<T> {
    void onResponse(T response);

    void onError(int errcode, String msg);

}
