/*
 * Receives a request's result: data with an extra, or a failure.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

public interface IRefresh<T> {

    void refresh(T data,Object extra);

    void onError(int requestCode, String failResult);
}
