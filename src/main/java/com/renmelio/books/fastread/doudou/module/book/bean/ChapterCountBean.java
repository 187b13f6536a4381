/*
 * Single-field holder for a chapter count, an int defaulting to 0.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ChapterCountBean {
    public int chapter_count;
}
