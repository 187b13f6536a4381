/*
 * Callback that receives a single hot search keyword string.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

public interface IHotSearchKeyCallback {
    void onHotSearchKey(String key);
}
