/*
 * Describes a boutique area, with its images, title, intro and category names, plus its list of
 * books. The nested BookInfo is an inner type of this class, separate from the common BookInfo
 * used in other beans. It holds per-book data and list-page display fields side by side.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import java.util.List;

/**
 * 精品区
  */

public class BookSet {

    public String id;
    public String app_id;
    public String type_id;
    public String type_name;
    public String title_small_img;
    public String boutique_img;
    public String boutique_title;
    public String boutique_intro;
    public String is_case;
    public String category_short_name;//分类名称
    public String category_name;//产品分类名称
    public List<BookInfo> book_lists;
    /**
     * Non-static inner class, so each instance needs and keeps a reference to an enclosing
     * BookSet; outside this class one is created as set.new BookInfo().
     */
    public class BookInfo {

        public String id;
        public String app_id;
        public String book_ids;
        public String title;//精品推荐标题
        public String title_desc;//精品推荐列表页下面文字
        public String title_small_img_2;
        public String book_title;
        public String book_title_spell;
        public String book_intro;
        public String cover_url;
        public String book_type;
        public String category;
        public String sort;
        public String join_time;
        public String total_click_num;
        public String week_click_num;
        public String total_collect_num;
        public String week_collect_num;
        public String chapter_count;
        public String word_count;
        public String author_id;
        public String author_name;
        public String is_case;
        public String content_id;
        public String is_online;
        public String category_name;
        public String writing_process;
        public String site;
        //运行时属性
        public String book_id = "";
        public String small_img_title;
        //精品推荐列表页详情展示字段
        public String c_order;
        public String img_url;
        public String jump_url;
        public String small_img_title_color;//小标题颜色RGB,默认
        public String type_name;
        public String title_small_img;
        public String title_big_img;//精品推荐标题下面大卡片
    }
}
