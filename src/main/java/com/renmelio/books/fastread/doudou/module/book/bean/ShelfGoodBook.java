/*
 * Shelf book entry that can also hold an Android View in adView beside its book fields.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import android.view.View;

public class ShelfGoodBook {
    public String book_id;
    public String book_title;
    public String sex;
    public String site;
    public String cover_url;
    public String content_id;
    public String c_order;
    public String chapter_count;

    public View adView;
}
