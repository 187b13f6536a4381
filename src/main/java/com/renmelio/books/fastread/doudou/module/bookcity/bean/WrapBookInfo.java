package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

/** A row of a book list: type 1 holds the first books together (items), type 2 one book (item). */
public class WrapBookInfo {
    public int type;
    public int totalPage;
    public List<BookInfo> items;
    public BookInfo item;
}
