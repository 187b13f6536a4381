package com.renmelio.books.fastread.doudou.module.book.bean;

/** A gift banner in the shelf header: its picture and the link it opens. */
public class ShelfGoodPresent {
    public String img_url;
    public String jump_url;
}
