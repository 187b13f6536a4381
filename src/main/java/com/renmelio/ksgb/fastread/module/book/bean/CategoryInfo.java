package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * A book's first- and second-level categories.
 */
public class CategoryInfo {
    public CategoryItem category_1;
    public CategoryItem category_2;
}
