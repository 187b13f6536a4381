/*
 * Lazily creates the book and book-city Retrofit service proxies through RetrofitHelper and caches
 * them in static fields for reuse.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookCityService;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;

public final class UtilsKt {
    private static BookCityService cityServer;
    private static BookService server;

    public static final BookService getBookService() {
        if (server == null) {
            // The proxy is created only on first use. If createService returns null, the call
            // throws NullPointerException and the next call tries to create it again.
            server = RetrofitHelper.getInstance().createService(BookService.class);
        }
        BookService bookService = server;
        if (bookService != null) {
            return bookService;
        }
        throw new NullPointerException();
    }

    public static final BookCityService getBookCityService() {
        if (cityServer == null) {
            // Follows the same caching rule as getBookService, kept in its own field.
            cityServer = RetrofitHelper.getInstance().createService(BookCityService.class);
        }
        BookCityService bookCityService = cityServer;
        if (bookCityService != null) {
            return bookCityService;
        }
        throw new NullPointerException();
    }
}
