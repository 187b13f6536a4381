/*
 * Hands out Retrofit service proxies for book and book-city requests, caching each in a static
 * field so later callers reuse the same object. Each getter builds its service through
 * RetrofitHelper on the first call and returns the cached one after that.
 */
package com.renmelio.books.fastread.doudou.module.reader.data;

import kotlin.jvm.internal.Intrinsics;


import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

public final class UtilsKt {
    private static BookService server;
    private static BookCityService cityServer;

    // Lazily created on first use
    public static final BookService getBookService() {
        if (server == null) {
            server = RetrofitHelper.getInstance().createService(BookService.class);
        }
        BookService service = server;
        if (service == null) {
            // If createService gave null, this Kotlin intrinsic throws, so callers never receive a
            // null service.
            Intrinsics.checkExpressionValueIsNotNull(service, "server");
        }

        return service;
    }

    // Lazily created on first use
    public static final BookCityService getBookCityService() {
        if (cityServer == null) {
            cityServer = RetrofitHelper.getInstance().createService(BookCityService.class);
        }

        BookCityService service = cityServer;
        if (service == null) {
            Intrinsics.checkExpressionValueIsNotNull(service, "cityServer");
        }

        return service;
    }
}
