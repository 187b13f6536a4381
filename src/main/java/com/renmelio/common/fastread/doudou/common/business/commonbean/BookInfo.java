package com.renmelio.common.fastread.doudou.common.business.commonbean;

import java.util.List;

/**
 * A book as lists, the shelf and the detail page receive it. A book menu (book_type menu) carries
 * its books in book_lists.
 */
public class BookInfo {
    public String book_id = "";
    public String book_title;
    public String book_type;
    public String cover_url;
    public String chapter_count;
    public String word_count;
    public String writing_process;
    public String author_id;
    public String author_name;
    public CategoryItem category_id_1;
    public CategoryItem category_id_2;
    public String book_intro;
    public String short_intro;
    public String site;
    public boolean is_selected;
    public String join_bookcase;
    public boolean is_updated;
    public String last_chapter_id;
    public String last_chapter_title;
    public String last_chapter_time;
    public String c_order;
    public String content_id;
    public String jump_url;
    public String boutique_title;
    public String boutique_img;
    public List<MenuBookInfo> book_lists;

    /**
     * A book inside a book menu.
     */
    public static class MenuBookInfo {
        public String book_id;
        public String book_title;
        public String cover_url;
        public boolean is_updated;
        public String last_chapter_time;
    }
}
