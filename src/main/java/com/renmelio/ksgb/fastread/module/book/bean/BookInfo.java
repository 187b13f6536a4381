/*
 * Data for one book as listed on the shelf, with author, category, progress and latest-chapter
 * fields. Two factories build placeholder entries whose book_id holds a flag string instead of a
 * real id, which lets a list mark an add slot or an empty slot.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.qq.e.ads.nativ.NativeExpressADView;

public class BookInfo {
    public static final String SHELF_EMPTY_FLAG = "empty";
    public static final String SHELF_ADD_FLAG = "+";

    /**
     * Defaults to an empty string rather than null, so comparing a placeholder flag against
     * book_id works even on a fresh object.
     */
    public String book_id = "";
    public String book_title;
    public String book_title_spell;
    public String cover_url;
    public String chapter_count;
    public String word_count;
    public String writing_process;
    public String total_click_num;
    public String author_id;
    public String author_name;
    public String category_id_1;
    public String category_id_2;
    public String book_intro;
    public String site;
    //是否编辑选中
    public boolean is_selected;
    public CategoryInfo category_info;
    //加入书架时间
    public String join_time;
    //是否有更新
    public boolean is_updated;
    //最后更新
    public String last_chapter_id;
    public String last_chapter_title;
    public String last_chapter_time;
    //章节号
    public String c_order;
    public String content_id;

    /**
     * Excluded from fastjson in both directions, so a runtime ad view is never written out or read
     * back with the book.
     */
    @JSONField(deserialize = false, serialize = false)
    public NativeExpressADView adView;

    /**
     * Placeholder whose only set field is book_id, holding SHELF_ADD_FLAG; every other field keeps
     * its default.
     */
    public static BookInfo getShelfAdd() {
        BookInfo book = new BookInfo();
        book.book_id = BookInfo.SHELF_ADD_FLAG;
        return book;
    }

    public static BookInfo getEmptyBook() {
        BookInfo book = new BookInfo();
        book.book_id = BookInfo.SHELF_EMPTY_FLAG;
        return book;
    }
}
