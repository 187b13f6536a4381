package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * A book of a recommendation slot.
 */
public class RecommandBookInfo {
    public String book_id;
    public String book_name;
    public String book_intro;
    public String author_name;
    public String img_url;
    public CategoryInfo category_info;
}
