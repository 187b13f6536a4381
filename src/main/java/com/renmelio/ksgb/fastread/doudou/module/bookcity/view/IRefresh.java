/*
 * Extends the books-module IRefresh and redeclares its refresh and error callbacks for this
 * package's item views.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

public interface IRefresh<T> extends com.renmelio.books.fastread.doudou.module.bookcity.view.IRefresh<T> {

    void refresh(T data,Object extra);

    void onError(int requestCode, String failResult);
}
