package com.renmelio.books.fastread.doudou.module.book.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

/** One row of books on the book detail page: type 1 is "readers also liked", type 2 the book lists. */
public class SelectedBookInfo {
    public int type;
    public List<BookInfo> list;
}
