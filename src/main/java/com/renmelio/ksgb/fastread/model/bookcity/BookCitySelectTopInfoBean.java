/*
 * One item type for many kinds of book-city entries. It has book fields, banner fields (img_url
 * and the jump fields), list fields (title, intro, appBookList), category channels (manInfo,
 * girlInfo) and a nested select_list. Which fields are filled depends on the entry; unset ones
 * keep Java's null or 0. appBookList and select_list hold this same class, so entries can nest to
 * any depth. Only getters are defined, and the fields are public.
 */
package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCitySelectTopInfoBean implements Serializable {

    /** The categories of one channel (men's or women's). */
    public static class CategoryListBean implements Serializable {
        /**
         * Each element has category_id, name and short_name.
         */
        public List<BookCitySelectCategoryBean> list;

        public List<BookCitySelectCategoryBean> getList() {
            return list;
        }
    }

    public int id;
    /**
     * An int, not a boolean.
     */
    public int select;

    public int getId() {
        return id;
    }

    public int getSelect() {
        return select;
    }
    /**
     * Its elements are of this same type, so a list entry's books carry the full field set.
     */
    public List<BookCitySelectTopInfoBean> appBookList;
    public String author_name;
    public String book_id;
    public String book_intro;
    public String book_title;
    public BookCitySelectCategoryBean category;
    public String cover_url;
    /**
     * Same shape as manInfo; the two differ only in which field holds them.
     */
    public CategoryListBean girlInfo;
    public String img_url;
    public String intro;
    public int jump_id;
    public String jump_name;
    public String jump_url;
    public CategoryListBean manInfo;
    public int position_id;
    public String position_name;
    /**
     * Kept as a string, not a number.
     */
    public String score;
    public List<BookCitySelectTopInfoBean> select_list;
    public String title;
    /**
     * An int here, while BookInfo keeps writing_process as a string.
     */
    public int writing_process;

    public List<BookCitySelectTopInfoBean> getAppBookList() {
        return appBookList;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_intro() {
        return book_intro;
    }

    public String getBook_title() {
        return book_title;
    }

    public BookCitySelectCategoryBean getCategory() {
        return category;
    }

    public String getCover_url() {
        return cover_url;
    }

    public CategoryListBean getGirlInfo() {
        return girlInfo;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntro() {
        return intro;
    }

    public int getJump_id() {
        return jump_id;
    }

    public String getJump_name() {
        return jump_name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public CategoryListBean getManInfo() {
        return manInfo;
    }

    public int getPosition_id() {
        return position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getScore() {
        return score;
    }

    public List<BookCitySelectTopInfoBean> getSelect_list() {
        return select_list;
    }

    public String getTitle() {
        return title;
    }

    public int getWriting_process() {
        return writing_process;
    }
}
