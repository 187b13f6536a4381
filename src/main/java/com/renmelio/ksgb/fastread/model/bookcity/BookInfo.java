/*
 * A flat book record in which every field is a string except the two category fields.
 * writing_process, for one, is text here, though other beans hold it as an int.
 */
package com.renmelio.ksgb.fastread.model.bookcity;

import com.renmelio.common.fastread.doudou.common.business.commonbean.CategoryItem;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookInfo implements Serializable {
    public String author_name;
    public String book_id;
    public String book_intro;
    public String book_title;
    public String book_type;
    public String c_order;
    /**
     * Typed as CategoryItem, not the BookCitySelectCategoryBean used by the book-city beans.
     */
    public CategoryItem category_id_1;
    public CategoryItem category_id_2;
    public String content_id;
    public String cover_url;
    public String is_join_book_rack;
    public String last_chapter_title;
    public String writing_process;
}
