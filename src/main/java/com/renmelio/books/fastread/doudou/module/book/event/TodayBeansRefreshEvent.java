package com.renmelio.books.fastread.doudou.module.book.event;

import kotlin.Metadata;

@Metadata(d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/renmelio/books/fastread/doudou/module/book/event/TodayBeansRefreshEvent;", "", "()V", "module_book_release"})
public final class TodayBeansRefreshEvent {
}
