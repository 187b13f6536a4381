/*
 * Hands out the book city API built by RetrofitHelper.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

/** Shortcut to the book city's API. */
public final class BookCityServices {

    public static BookCityService get() {
        // Whether the proxy is reused across calls is up to RetrofitHelper's createService.
        return RetrofitHelper.getInstance().createService(BookCityService.class);
    }
}
