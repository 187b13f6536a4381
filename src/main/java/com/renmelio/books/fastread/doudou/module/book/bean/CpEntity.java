package com.renmelio.books.fastread.doudou.module.book.bean;

import java.io.Serializable;

/** Copyright page of a book: title, author, the original company, the licensee and the listing time. */
public class CpEntity implements Serializable {
    public String origin_company;
    public String target_company;
    public String shelves_time;
    public String book_title;
    public String author;
}
