package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.CpEntity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

/** The book detail response: the book, its copyright holder, and the books and book lists readers also liked. */
public class BookDetailsBean {
    public BookInfo book_info;
    public CpEntity cp_info;
    public List<BookInfo> like_book;
    public List<BookInfo> like_shudan;
}
