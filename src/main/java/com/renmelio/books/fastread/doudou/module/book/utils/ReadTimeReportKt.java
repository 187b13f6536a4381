package com.renmelio.books.fastread.doudou.module.book.utils;

import kotlin.Metadata;

@Metadata(d1 = "\0\n\n\0\n\u0002\u0010\t\n\u0002\b\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004", d2 = {"INVALID_TIME", "", "MAX_TIME", "MIN_TIME", "module_book_release"})
public final class ReadTimeReportKt {
   static final long INVALID_TIME = -1L;
   static final long MAX_TIME = 60000L;
   static final long MIN_TIME = 3000L;
}
