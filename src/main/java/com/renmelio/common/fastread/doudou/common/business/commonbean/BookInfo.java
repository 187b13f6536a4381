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
    // book city and list entries
    public String id;
    public String title;
    public String title_desc;
    public String title_big_img;
    public String link;
    public String audio_id;
    public String app_id;
    public String audio_title;
    public String audio_url;
    public String audio_name;
    public String nickname;
    public String user_id;
    public String state;
    public String is_delete;
    public String total_comment_num;
    public String createtime;
    public String edittime;
    public String img_url;
    public String short_name;
    public String category_id;
    public String tea_key;
    public String book_count_title;
    public String category_count_title;
    public List<BookInfo> content;
    public String sex;
    public String book_score;
    public String read_info_title;
    public String boutique_intro;
    public String last_chapter_date;
    public String week_click_num;
    public String total_click_num;
    public String week_collect_num;
    public List<CollectUser> collect_user;
    // book menus: new chapters since the user last looked
    public int menuUpdateCount;
    // not from the server: the ad shown in this entry's place and where it stands in its list
    public transient android.view.View adview;
    public transient int adLoadPosition;
    public transient int pvuvPosition;

    /**
     * A book inside a book menu.
     */
    /** A reader who keeps the book (ranking by collections). */
    public static class CollectUser {
        public String sex;
        public String headimgurl;
    }

    public static class MenuBookInfo {
        public String book_id;
        public String book_title;
        public String c_order;
        public String content_id;
        public String cover_url;
        public boolean is_updated;
        public String last_chapter_time;
    }
}
