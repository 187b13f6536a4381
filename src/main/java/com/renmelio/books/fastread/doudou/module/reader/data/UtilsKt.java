package com.renmelio.books.fastread.doudou.module.reader.data;

import c.f.b.k;
import c.l_2;

import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

@l_2(a = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\"\u0011\u0010\0\u001a\u00020\u00018F\u00a2\u0006\u0006\u001a\u0004\b\u0002\u0010\u0003\"\u0011\u0010\u0004\u001a\u00020\u00058F\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007\"\u0010\u0010\b\u001a\u0004\u0018\u00010\u0001X\u0082\u000e\u00a2\u0006\u0002\n\0\"\u0010\u0010\t\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\n",
        b = {"bookCityService", "Lcom/renmelio/books/fastread/doudou/module/bookcity/retrofit/BookCityService;",
                "getBookCityService", "()Lcom/renmelio/books/fastread/doudou/module/bookcity/retrofit/BookCityService;",
                "bookService", "Lcom/renmelio/books/fastread/doudou/module/book/retrofit/BookService;",
                "getBookService", "()Lcom/renmelio/books/fastread/doudou/module/book/retrofit/BookService;",
                "cityServer", "server", "module_book_release"})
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
            k.a();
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
            k.a();
        }

        return service;
    }
}
