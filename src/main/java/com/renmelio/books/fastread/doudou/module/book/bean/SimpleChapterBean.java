/*
 * Compact chapter record naming the chapter and its neighbours by content id and order. The four
 * last_ and next_ fields are @Nullable, so callers must null-check them; chapter_count stays a
 * string and price an int.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import androidx.annotation.Nullable;

/**
 * book_id,book_title,content_id,title,order,last_content_id,last_order,next_content_id,next_order,chapter_count,price
 */

public class SimpleChapterBean {
    public String book_id;
    public String book_title;
    public String content_id;
    public String title;
    public String order;
    @Nullable
    public String last_content_id;
    @Nullable
    public String last_order;
    @Nullable
    public String next_content_id;
    @Nullable
    public String next_order;
    public String chapter_count;
    public int price;

    /**
     * Prints every field, so an absent neighbour shows as the text null.
     */
    @Override
    public String toString() {
        return "SimpleChapterBean{" +
                "book_id='" + book_id + '\'' +
                ", book_title='" + book_title + '\'' +
                ", content_id='" + content_id + '\'' +
                ", title='" + title + '\'' +
                ", order='" + order + '\'' +
                ", last_content_id='" + last_content_id + '\'' +
                ", last_order='" + last_order + '\'' +
                ", next_content_id='" + next_content_id + '\'' +
                ", next_order='" + next_order + '\'' +
                ", chapter_count='" + chapter_count + '\'' +
                ", price=" + price +
                '}';
    }
}
